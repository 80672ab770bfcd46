/*
 * Lets engine code reach the asynchronous worker pool through one shared facade without depending
 * on its implementation. init stores the implementation in a static field and marks the manager
 * ready. getInstance throws an Exception until then, so init must run during startup before any
 * caller asks for the instance. The other methods forward their arguments and results unchanged.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.engine.server.worker.WorkerStat;
import com.lanranex.stateworks.EventContext;
import com.lanranex.stateworks.EventProcessor;
import com.lanranex.utils.model.domain.event.Event;

import java.util.List;
import java.util.Set;

public class AsyncWorkerAccessorManager {

	private static AsyncWorkerAccessor asyncWorkerAccessor;
	private static boolean inited = false;

	private static AsyncWorkerAccessorManager instance = new AsyncWorkerAccessorManager();

	private AsyncWorkerAccessorManager() {
	}

	public static AsyncWorkerAccessorManager getInstance() throws Exception {
		if (!inited) {
			throw new Exception("AsyncWorkerAccessorManager is not inited.");
		}
		return instance;
	}

	/**
	 * Since the field is static, a repeated call replaces the implementation for callers already
	 * holding the instance.
	 */
	public static void init(AsyncWorkerAccessor asyncWorkerAccessorImpl) {
		asyncWorkerAccessor = asyncWorkerAccessorImpl;
		inited = true;
	}
	
	public void enqueue(Event evt) {
		asyncWorkerAccessor.enqueue(evt);
	}
	
	public long getQueueSize() {
		return asyncWorkerAccessor.getQueueSize();
	}
	
	public List<WorkerStat> getProcessedCount() {
		return asyncWorkerAccessor.getProcessedCount();
	}
	
	public int getWorkerNum() {
		return asyncWorkerAccessor.getWorkerNum();
	}
	
	public EventProcessor getEventProcessor(EventContext ctx) {
		return asyncWorkerAccessor.getEventProcessor(ctx);
	}
	
	public void reloadActions(Set<String> eventQueueNames) {
		asyncWorkerAccessor.reloadActions(eventQueueNames);
	}
}
