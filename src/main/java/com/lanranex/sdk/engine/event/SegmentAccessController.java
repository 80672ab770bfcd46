/*
 * Builds a fixed assignment of segments to workers once, when the class loads, and answers
 * ownership lookups from it. Two maps mirror each other: one from worker to its set of segments,
 * one from segment to its worker. Both are filled in the static block before the single instance
 * is created, and nothing here changes them afterwards.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.engine.properties.TopologyProperties;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SegmentAccessController {
	private static final Logger logger = LoggerFactory.getLogger(SegmentAccessController.class);
	private static final ConcurrentHashMap<Integer, HashSet<Short>> workerSegments;
	private static final ConcurrentHashMap<Short, Integer> segmentWorkers;

	private static SegmentAccessController instance;

	static {
		try {
			Integer numWorkers = EngineProperties.numWorkers.get();
			Short numSegments = TopologyProperties.numberOfSegments.get();
			workerSegments = new ConcurrentHashMap<Integer, HashSet<Short>>();
			segmentWorkers = new ConcurrentHashMap<Short, Integer>();

			// Every worker gets a set first, so a worker that owns no segments (fewer segments
			// than workers) still has an empty set for hasSegment to check.
			for (int workerNum = 0; workerNum < numWorkers; workerNum++) {
				final HashSet<Short> ownedSegments = new HashSet<Short>();
				workerSegments.put(workerNum, ownedSegments);
			}

			for (short segmentNum = 0; segmentNum < numSegments; segmentNum++) {
				// Round-robin by modulo: with 3 workers, segments 0 to 4 go to workers 0, 1, 2, 0,
				// 1, the same rule writeToAppender uses to route events.
				int workerIndexForSegment = segmentNum % numWorkers;
				if (workerIndexForSegment < 0) {
					workerIndexForSegment += numWorkers;
				}
				workerSegments.get(workerIndexForSegment).add(segmentNum);
				segmentWorkers.put(segmentNum, workerIndexForSegment);
			}

		} catch (Exception e) {
			logger.error("SegmentManager could not be initialized", e);
			// Any failure here, such as a missing property, fails class initialization, so no
			// caller can reach the half-filled maps.
			throw new ExceptionInInitializerError("SegmentManager could not be initialized");
		}
		logger.trace("SegmentAccessControlled initialized as [" + workerSegments.toString() + "]");

		instance = new SegmentAccessController();
	}

	public static SegmentAccessController getInstance() {
		return instance;
	}

	private SegmentAccessController() {
	}

	/**
	 * Returns true if this worker owns the segment.
	 * 
	 * @param segmentId Segment ID
	 * @param workerId Worker ID
	 * @return if this worker owns the segment.
	 */
	public boolean hasSegment(short segmentId, int workerId) {
		// A workerId outside 0 to numWorkers-1 has no entry, so get returns null and contains
		// throws NullPointerException.
		return workerSegments.get(workerId).contains(segmentId);
	}

	/**
	 * Returns the job worker which owns the segment
	 * @param segmentId Segment ID
	 * @return worker Id which owns this segment.
	 */
	public Integer getWorkerId(short segmentId) {
		// Null for a segment ID that is negative or not below numberOfSegments.
		return segmentWorkers.get(segmentId);
	}
}
