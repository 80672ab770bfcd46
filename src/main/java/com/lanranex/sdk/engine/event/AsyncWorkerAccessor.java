/*
 * Declares what the engine needs from its asynchronous workers: queuing events, queue size, worker
 * count, per-worker statistics, an EventProcessor for a context, and reloading actions for named
 * event queues.
 */
package com.lanranex.sdk.engine.event;

import com.lanranex.engine.server.worker.WorkerStat;
import com.lanranex.stateworks.EventContext;
import com.lanranex.stateworks.EventProcessor;
import com.lanranex.utils.model.domain.event.Event;

import java.util.List;
import java.util.Set;

public interface AsyncWorkerAccessor {

	void enqueue(Event evt);
	
	long getQueueSize();
	
	int getWorkerNum();
	
	List<WorkerStat> getProcessedCount();
	
	EventProcessor getEventProcessor(EventContext ctx);
	
	void reloadActions(Set<String> eventQueueNames);

}
