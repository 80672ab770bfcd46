package com.lanranex.sdk.engine.event;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.utils.model.domain.event.Event;
import com.lanranex.utils.util.property.FileDefinitions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import net.openhft.chronicle.Chronicle;
import net.openhft.chronicle.ChronicleQueueBuilder;
import net.openhft.chronicle.ExcerptAppender;
import net.openhft.chronicle.ExcerptTailer;
import net.openhft.chronicle.VanillaChronicle;
import net.openhft.lang.io.Bytes;
import net.openhft.lang.io.DirectBytes;
import net.openhft.lang.io.DirectStore;
import net.openhft.lang.io.FileLifecycleListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persistent queue with one high-priority and one low-priority Chronicle per worker. Generated
 * events go to the high-priority queue, and dequeue drains it before the low-priority one.
 */
public class PersistentEventQueue implements EventQueue {
	public static final String CHRONICLE_PATH = EngineProperties.chronicleDest.get();

	public static final int numWorkers = EngineProperties.numWorkers.get();

	private final static Logger logger = LoggerFactory.getLogger(PersistentEventQueue.class);
	private static final String CYCLE_FORMAT = "yyyyMMddHH";
	/**
	 * Singleton instance
	 */
	private final static PersistentEventQueue instance;

	static {
		try {
			// If this fails, the class is unusable: any later access to it throws
			// NoClassDefFoundError.
			instance = new PersistentEventQueue();
		} catch (IOException | AssertionError e) {
			logger.error("Could not initialize PersistentEventQueue. Persistent queue files may be corrupted. ", e);
			throw new ExceptionInInitializerError(
					"Could not initialize PersistentEventQueue");
		}
	}

	private final Condition[] conditions = new Condition[numWorkers];
	private final ReentrantLock[] reentrantLocks = new ReentrantLock[numWorkers];
	private final boolean[] emptyFlags = new boolean[numWorkers];

	private AtomicLong currentQueueSize;
	private List<File> safeToCleanUpFiles = new ArrayList<>();

	private Chronicle[] highPriorityChronicles = new Chronicle[numWorkers];
	private Chronicle[] lowPriorityChronicles = new Chronicle[numWorkers];

	private ThreadLocalExcerptAppender[] highPCEventAppenders = new ThreadLocalExcerptAppender[numWorkers];
	private ThreadLocalExcerptAppender[] lowPCEventAppenders = new ThreadLocalExcerptAppender[numWorkers];

	private ExcerptTailer[] highPCTailers = new ExcerptTailer[numWorkers];
	private ExcerptTailer[] lowPCTailers = new ExcerptTailer[numWorkers];

	private PersistentEventQueue() throws IOException {
		try {
			this.currentQueueSize = new AtomicLong(0L);

			int chronicleCycleLength = EngineProperties.chronicleCycleLength.get();
			// Converts hours to milliseconds, e.g. 1 hour gives 3,600,000. Values above 596 hours
			// overflow int.
			final int chronicleCycleLengthInMillis = chronicleCycleLength * 60 * 60 * 1000;
			for (int i = 0; i < numWorkers; i++) {
				File highPath = new File(CHRONICLE_PATH + i + File.separatorChar
						+ FileDefinitions.HIGH_PRIORITY_CHRONICLE_PATH + File.separatorChar);
				File lowPath = new File(CHRONICLE_PATH + i + File.separatorChar
						+ FileDefinitions.LOW_PRIORITY_CHRONICLE_PATH + File.separatorChar);
				highPath.mkdirs();
				lowPath.mkdirs();
				// FileLifecycleListener
				final FileLifecycleListener fileLifecycleListener = new FileLifecycleListener() {
					@Override
					public void onEvent(FileLifecycleListener.EventType type, File file, long timeInNanos) {
						logger.debug("File " + file + " took " + timeInNanos / 1e6 + " ms. to " + type);
					}
				};

				highPriorityChronicles[i] = ChronicleQueueBuilder.vanilla(highPath).synchronous(false).syncOnRoll(false)
						.fileLifecycleListener(fileLifecycleListener).cycleLength(chronicleCycleLengthInMillis)
						.cycleFormat(CYCLE_FORMAT).build();
				lowPriorityChronicles[i] = ChronicleQueueBuilder.vanilla(lowPath).synchronous(false).syncOnRoll(false)
						.fileLifecycleListener(fileLifecycleListener).cycleLength(chronicleCycleLengthInMillis)
						.cycleFormat(CYCLE_FORMAT).build();
			}

			for (int i = 0; i < numWorkers; i++) {
				highPCEventAppenders[i] = new ThreadLocalExcerptAppender(highPriorityChronicles[i]);
				lowPCEventAppenders[i] = new ThreadLocalExcerptAppender(lowPriorityChronicles[i]);
			}

			// Tailers
			for (int i = 0; i < numWorkers; i++) {

				highPCTailers[i] = highPriorityChronicles[i].createTailer().toStart();

				lowPCTailers[i] = lowPriorityChronicles[i].createTailer().toStart();
			}

			// The startup size counts only excerpts whose claim flag at offset 2 is still 0,
			// across both priorities of every worker.
			for (int i = 0; i < numWorkers; i++) { // CountEvents
				countUnprocessedEvents(highPCTailers[i]);
				countUnprocessedEvents(lowPCTailers[i]);
			}

			logger.info("There are [" + this.currentQueueSize + "] events in the queue.");

			for (int i = 0; i < numWorkers; i++) {
				reentrantLocks[i] = new ReentrantLock();
				conditions[i] = reentrantLocks[i].newCondition();
				emptyFlags[i] = false;
			}
		} catch (IOException e) {
			logger.error("Unexpected exception while initializing the persistent event queue", e);
			throw e;
		}

	}

	public static PersistentEventQueue getInstance() {
		return instance;
	}

	/**
	 * Chronicle's index is 8 bytes long. 
	 * The first 24 bits are for cycle number and the last 40 bits are for index inside the cycle.
	 * This methods extracts cycle number from the given index.
	 * 
	 * @param index The chronicle index
	 * @return Extracted cycle number from the given index
	 */
	private static int getIndexCycle(long index) {
		// Example: index (5L << 40) | 7 gives cycle 5. The mask keeps only the 24 cycle bits.
		return (int) (index >> 40 & (0x00FFFFFF));
	}

	public void enqueue(Event event) {
		if (event.isGenerated()) {
			appendHighPCEvent(event, null);
		} else {
			appendLowPCEvent(event, null);
		}
		this.currentQueueSize.incrementAndGet();
	}

	public void enqueue(Bytes eventBytes) {
		// Record layout: short segment id at offset 0, int claim flag at offset 2, boolean
		// generated flag at offset 8. Position is reset so the whole record is copied from its
		// start.
		boolean generated = eventBytes.readBoolean(8);
		eventBytes.position(0);

		if (generated) {
			appendHighPCEvent(null, eventBytes);
		} else {
			appendLowPCEvent(null, eventBytes);
		}
		// cleanup this bytes since no longer needed
		DirectStore store = (DirectStore) ((DirectBytes) eventBytes).store();
		store.close();
		eventBytes.close();

		this.currentQueueSize.incrementAndGet();
	}

	private void appendHighPCEvent(Event event, Bytes eventBytes) {
		writeToAppender(highPCEventAppenders, event, eventBytes);
	}

	private void appendLowPCEvent(Event event, Bytes eventBytes) {
		writeToAppender(lowPCEventAppenders, event, eventBytes);
	}

	private void writeToAppender(ThreadLocalExcerptAppender[] appenders, Event event, Bytes eventBytes) {
		short segment;

		if (event != null) {
			segment = event.getSegmentId();
		} else {
			if (eventBytes == null) {
				return;
			}
			// Raw records carry the segment id at offset 0.
			segment = eventBytes.readShort(0);
			eventBytes.position(0);
		}
		// Same modulo rule as SegmentAccessController, so an event lands in the queue of the
		// worker owning its segment. Example: segment -3 with 4 workers gives -3, shifted to 1.
		int workerId = segment % numWorkers;
		if (workerId < 0)
			workerId += numWorkers;

		// Each producer thread writes through its own appender, created on first use.
		writeToAppender(appenders[workerId].get(), event, eventBytes);

		// notify waiting and possibly idle worker
		notifyWaitingWorkers(workerId);
	}

	/**
	 * If both event and eventBytes are null, nothing is written.
	 */
	private void writeToAppender(ExcerptAppender appender, Event event, Bytes eventBytes) {
		if (event != null) {
			appender.startExcerpt();
			event.writeMarshallable(appender);
			appender.finish();
		} else
			if (eventBytes != null) {
				appender.startExcerpt();
				appender.write(eventBytes);
				appender.finish();
			}
	}

	@Override
	public Event dequeue(int workerId) {
		// Low-priority events are read only when no unclaimed high-priority event remains.
		Event event = dequeueFromChronicle(highPCTailers[workerId], workerId);
		if (event == null)
			event = dequeueFromChronicle(lowPCTailers[workerId], workerId);

		if (event != null) {
			this.currentQueueSize.decrementAndGet();
		} else { // wait for event arrive
			// Returns null after waking or after the 10 second timeout, so callers must loop.
			waitForEventWithTimeout(workerId);
		}

		return event;
	}

	private Event dequeueFromChronicle(ExcerptTailer tailer, int workerId) {
		Event event = null;

		long previousIndex = tailer.index();
		File previousWorkingDirectory = ((VanillaChronicle.VanillaTailer) tailer).getActiveWorkingDirectory();

		// Excerpts already claimed are skipped, so one call may advance over many excerpts.
		while (event == null && tailer.nextIndex()) {
			
			// If chronicle has read all the events in the cycle, mark the directory for deletion.
			cleanupProcessedFiles(tailer, previousIndex, previousWorkingDirectory);
			
			int processedFlag = tailer.readInt(2);
			// process event only if it is not taken by another worker
			if (processedFlag == 0) {
				// Setting the flag to 1 keeps the excerpt out of the startup count and out of
				// later reads after a resetTailer.
				tailer.compareAndSwapInt(2, 0, 1);
				event = new Event(tailer);
				tailer.finish();
				
				return event;
			}
			// else look for other events
			tailer.finish();
			
			previousIndex = tailer.index();
			previousWorkingDirectory = ((VanillaChronicle.VanillaTailer) tailer).getActiveWorkingDirectory();
		}

		return null;
	}

	private void cleanupProcessedFiles(ExcerptTailer tailer, long previousIndex, File previousWorkingDirectory) {
		long currentIndex = tailer.index();
		// Chronicle's index is 64 bits long. First 24 bits are the index of the cycle. Second 40 bits are the index inside the cycle.
		if (previousIndex != -1 && getIndexCycle(currentIndex) != getIndexCycle(previousIndex)) {
		    // mark working directory for deletion.
			markWorkingDirectoryForDeletion(previousWorkingDirectory);
		}
	}

	@Override
	public void resetTailer(int workerId) {
		// Rewinds both tailers. Excerpts already claimed are skipped again by their flag.
		highPCTailers[workerId].toStart();
		lowPCTailers[workerId].toStart();
		logger.info(
				"Queue reset for Async Worker [" + Thread.currentThread().getName() + "]");

	}

	public long getQueueSize() {
		return this.currentQueueSize.longValue();
	}

	public void close() {
		logger.info("Closing the event queue");
		try {
			// Closing chronicles
			for (int i = 0; i < numWorkers; i++) {
				highPriorityChronicles[i].close();
				lowPriorityChronicles[i].close();
			}
		} catch (IOException e) {
			logger.error("Couldn't close chronicle.", e);
		}
	}

	/**
	 * Hands out each marked directory once. The list is cleared after copying.
	 */
	public synchronized List<File> getDeletionPaths() {
		List<File> clone = new ArrayList<>(this.safeToCleanUpFiles);
		this.safeToCleanUpFiles.clear();
		return clone;
	}

	private synchronized void markWorkingDirectoryForDeletion(File safeToDeleteDirectory) {
		// A directory that no longer exists is only logged and not returned for deletion.
		if (safeToDeleteDirectory.exists()) {
			safeToCleanUpFiles.add(safeToDeleteDirectory);
			logger.debug("Mark persistent queue folder for deletion [" + safeToDeleteDirectory + "]");
		} else
			logger.debug("Mark persistent queue folder could not be found for deletion [" + safeToDeleteDirectory + "]");
	}

	/**
	 * If the queue is not empty, it counts the un processed events which are in the queue
	 * 
	 * @param cleanupTailer The chronicle tailer which is located at the earliest event in the queue.
	 * @throws IOException Chronicle related exception,
	 */
	private void countUnprocessedEvents(ExcerptTailer cleanupTailer) throws IOException {
		while (cleanupTailer.nextIndex()) {
			// Reads the claim flag at offset 2, then restores the position.
			cleanupTailer.position(2);
			int processed = cleanupTailer.readInt();
			cleanupTailer.position(0);
			if (processed == 0) {
				this.currentQueueSize.incrementAndGet();
			}
		}
		// Rewinds so dequeue scans from the earliest excerpt.
		cleanupTailer.toStart();
	}

	/**
	 * Notifies the waiting worker thread.
	 * 
	 * It is expected that an event producer will call this method after an append to the queue. If
	 * worker/consumer is empty, then waiting worker thread should become available again.  
	 */
	private void notifyWaitingWorkers(int workerId) {
		final ReentrantLock lock = reentrantLocks[workerId];

		try {
			lock.lock();

			// Signals only a worker that has marked itself as waiting on an empty queue. Holding
			// the same lock as the waiter keeps the flag check and the await ordered.
			if (emptyFlags[workerId]) {
				// the worker has been waiting on an empty queue and this is a new event
				// for it. notify the worker to get this event.
				conditions[workerId].signal();
			}

		} finally {
			lock.unlock();
		}
	}
	
	private void waitForEventWithTimeout(int workerId){

		final ReentrantLock lock = reentrantLocks[workerId];

		try {
			lock.lock();

			emptyFlags[workerId] = true;
			// Wait until a producer signals or the 10 second timeout elapses.
			boolean await = conditions[workerId].await(10, TimeUnit.SECONDS);
			if (logger.isTraceEnabled())
				logger.trace("Worker [" + workerId + "] " + (await ? "has got new event" : "has reached timeout[10secs.] without any new events"));

		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			// restore interrupt flag in case it was cleared

		} finally {
			lock.unlock();
		}
	}
	
	/**
	 * Gives each thread its own appender for one chronicle. A creation failure surfaces as
	 * ExceptionInInitializerError.
	 */
	class ThreadLocalExcerptAppender extends ThreadLocal<ExcerptAppender> {
		private Chronicle chronicle;

		public ThreadLocalExcerptAppender(Chronicle chronicle) {
			this.chronicle = chronicle;
		}

		@Override
		protected ExcerptAppender initialValue() {
			try {
				PersistentEventQueue.logger.trace(
						"Creating appender for Thread [+" + Thread.currentThread().getName() + "+]");
				return this.chronicle.createAppender();
			} catch (IOException e) {
				PersistentEventQueue.logger
						.error("Could not create appender for Thread [+" + Thread.currentThread().getName() + "+]", e);
				throw new ExceptionInInitializerError(e);
			}
		}
	}

	public ExcerptTailer[] getHighPCTailers() {
		return highPCTailers;
	}

	public ExcerptTailer[] getLowPCTailers() {
		return lowPCTailers;
	}

}
