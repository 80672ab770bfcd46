/*
 * Builds the EventContext that the state machine reads for an incoming event, storing values under
 * fixed string keys. create(Event, ...) makes a full context, while create(EventContext) carries
 * over only six keys from an existing one. resetContextForScenario then prepares a full context
 * before each scenario runs: it sets the scenario name, puts the record back to its "Top" state
 * and empties the working maps. It relies on the maps that create(Event, ...) puts in place, so it
 * needs a context made by that method.
 */
package com.lanranex.sdk.parsing;

import com.lanranex.engine.properties.EngineProperties;
import com.lanranex.stateworks.EventContext;
import com.lanranex.stateworks.EventContextImpl;
import com.lanranex.utils.model.domain.engine.ScenarioRecord;
import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;
import com.lanranex.utils.model.domain.event.Event;
import com.lanranex.utils.model.domain.scenario.jsonModel.ScenarioDefinition;
import com.lanranex.utils.model.domain.scenario.jsonModel.ScenarioEventParamDefinition;

import java.util.HashMap;
import java.util.Map;

import javax.cache.Cache;

/**
 * Utility class used to create event context and set relevant data that the state machine will need.
 */
public class EventContextHelper {

    /**
     * Returns a context with the event identity, the two caches and a fresh empty map for each
     * working key.
     */
    public static EventContext create(Event event, Cache<String, ScenarioEventParamDefinition> eventParameterMapping, Cache<String, ScenarioDefinition> evamScenarioCache) {
        EventContext eventContext = new EventContextImpl();
        // The correlation id and response holder are added for synchronous events, or for any
        // event when the engine property responseOnAsyncEvents is set; otherwise these keys are
        // never set.
        if(event.isSynchronous() || EngineProperties.responseOnAsyncEvents.get()) {
            eventContext.setParameter("_correlationId", event.getCorrelationId());
            
            eventContext.setParameter("_conn", new SynchronousEventResponse(event.getCorrelationId()));
        }
        // New maps are created for each context, so enrichments gathered for one event are not
        // seen by another.
        eventContext.setParameter("_cacheableDynamicEnrichments", new HashMap<String,String>());
        eventContext.setParameter("_cachedEnrichments", new HashMap<String,String>());
        eventContext.setParameter("actorId", event.getActorId());
        eventContext.setParameter("scenario", event.getScenarioName());
        eventContext.setParameter("event", event.getName());
        eventContext.setParameter("_eventId", event.getEventId());
        // The key is set to null up front; resetContextForScenario stores the record here.
        eventContext.setParameter("_scenarioRecord", null); //set later by resetContextForScenario
        // The identity fields are put into the event's parameter map too, so lookups through
        // _eventParameters find them next to the ordinary parameters.
        Map<String, String> eventParameters = event.getParameterMap();
        // Add actor, scenario, event name and event id to the event parameters
        eventParameters.put("actorId", event.getActorId());
        eventParameters.put("scenario", event.getScenarioName());
        eventParameters.put("event", event.getName());
        eventParameters.put("_eventId", event.getEventId());
        // Generated events get _generatedFlag set to "true"; for other events the key is absent
        // rather than "false".
        if(event.isGenerated())
            eventParameters.put("_generatedFlag", "true");
        eventContext.setParameter("_eventParameters", eventParameters);
        eventContext.setParameter("_eventAggrParameters", eventParameterMapping);
        eventContext.setParameter("_evamScenarioCache", evamScenarioCache);

        // These maps are emptied by resetContextForScenario. _cacheableDynamicEnrichments,
        // _cachedEnrichments and _constraintRecords are not emptied there, so they outlast a
        // scenario change.
        eventContext.setParameter("_enrichments", new HashMap<String, String>());
        eventContext.setParameter("_aggregations", new HashMap<String, String>());
        eventContext.setParameter("_actorVariables", new HashMap<String, String>());
        eventContext.setParameter("_actionResults", new HashMap<String, String>());
        eventContext.setParameter("_globalVariables", new HashMap<String, String>());
        eventContext.setParameter("_validations", new HashMap<String, String>());
        eventContext.setParameter("_regularDynamicEnrichments", new HashMap<String,String>());
        eventContext.setParameter("_aggrRecords", new HashMap<String,String>());                 
        eventContext.setParameter("_constraintRecords", new HashMap<String,String>());
    
        return eventContext;
    }
    
    private static void copy(EventContext source, EventContext destination, String name){
        destination.setParameter(name, source.getParameter(name));
    }
    
    // keep this in sync with create
    public static EventContext create(EventContext copyFrom){
        // The result lacks _eventParameters and the working maps, so it cannot be passed to
        // resetContextForScenario.
        EventContext eventContext = new EventContextImpl();
        
        EventContextHelper.copy(copyFrom, eventContext, "_correlationId");
        EventContextHelper.copy(copyFrom, eventContext, "_conn");
        EventContextHelper.copy(copyFrom, eventContext, "actorId");
        EventContextHelper.copy(copyFrom, eventContext, "_eventId");
        EventContextHelper.copy(copyFrom, eventContext, "_constraintRecords");
        EventContextHelper.copy(copyFrom, eventContext, "_evamScenarioCache");
        return eventContext;
    }
    
    /**
     * The scenario name is written both as a context parameter and into the event parameter map,
     * so the two lookups agree.
     */
    public static void resetContextForScenario(EventContext eventContext, ScenarioRecord scenarioRecord) {
        eventContext.setParameter("scenario", scenarioRecord.getScenario());
        // The cast requires the stored event parameter map to be a HashMap.
        HashMap<String, String> eventParams = (HashMap<String, String>) eventContext.getParameter("_eventParameters");
        eventParams.put("scenario", scenarioRecord.getScenario());
        // Sets the record to "Top" before storing it, so each scenario starts from its top state.
        scenarioRecord.setState("Top");
        eventContext.setParameter("_scenarioRecord", scenarioRecord);
        // Clears the output action context and state values left over from the previous scenario.
        eventContext.setParameter("_outputActionContext", null);
        eventContext.setParameter("_previousState", null);
        eventContext.setParameter("stState", null);
        ((Map<String, String>) eventContext.getParameter("_enrichments")).clear();
        ((Map<String, String>) eventContext.getParameter("_aggregations")).clear();
        ((Map<String, String>) eventContext.getParameter("_actorVariables")).clear();
        ((Map<String, String>) eventContext.getParameter("_actionResults")).clear();
        ((Map<String, String>) eventContext.getParameter("_globalVariables")).clear();
        ((Map<String, String>) eventContext.getParameter("_validations")).clear();
        ((Map<String, String>) eventContext.getParameter("_regularDynamicEnrichments")).clear();
        ((Map<String, String>) eventContext.getParameter("_aggrRecords")).clear(); 
    }
}
