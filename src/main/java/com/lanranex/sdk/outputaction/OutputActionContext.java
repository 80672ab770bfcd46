/*
 * Carries per-execution data between the engine and an output action. It holds identifying strings
 * such as actor, scenario and action names, a named-parameter map, an optional connection object,
 * a return map, a numeric result and the originating event context. It is filled through setters
 * before execute runs. The action reads parameters by name and can write results back through
 * setReturnMap and setResult.
 */
package com.lanranex.sdk.outputaction;

import com.lanranex.stateworks.EventContext;
import com.lanranex.utils.model.domain.engine.ScenarioRecord;

import java.util.HashMap;
import java.util.Set;

/**
 * This class is the passing context between the engine and output actions.
 * Where {@link AbstractSynchronousOutputAction} is used, conn object is expected to be a SynchronousEventResponse.
 */
public class OutputActionContext {

    /**
     * Starts empty rather than null, so parameter lookups on a fresh context return null instead
     * of throwing.
     */
    HashMap<String, Object> context;
    HashMap<String, Object> returnMap;
    /**
     * AbstractSynchronousOutputAction casts this to SynchronousEventResponse to add responses.
     * When it is null, sendResponse throws instead.
     */
    Object conn;
    String actorId, scenarioName, message, outputActionName, outputActionTemplateName, actionInputString;
    ScenarioRecord scenarioRecord;
    /**
     * Not set in the constructor, so it holds the Java default of 0 until setResult is called.
     */
    long result;
    Object retObj;
    EventContext eventContext;

    public OutputActionContext() {
        this.context = new HashMap<>();
        // Unlike context, the return map starts as null, so anyone reading getReturnMap must
        // handle null until setReturnMap has been called.
        this.returnMap = null;
        this.conn = null;
        this.actorId = null;
        this.scenarioName = null;
        this.message = null;
        this.outputActionName = null;
        this.outputActionTemplateName = null;
        this.actionInputString = null;
        this.scenarioRecord = null;
        this.eventContext = null;
    }

    /**
     * Returns null both for an unknown name and for a name stored with a null value, since
     * HashMap.get does not tell the two apart.
     */
    public Object getParameter (String parameterName) {
        return context.get(parameterName);
    }

    public void setParameter (String parameterName, Object parameterObject) {
        context.put(parameterName, parameterObject);
    }

    /**
     * Returns the live key view of the map. Later setParameter calls show up in it, and removing a
     * name through the set also removes that parameter.
     */
    public Set<String> getParameterNames (){

        return context.keySet();
    }

    public HashMap<String, Object> getReturnMap() {
        return returnMap;
    }

    public void setReturnMap(HashMap<String, Object> returnMap) {
        this.returnMap = returnMap;
    }

    public Object getConn() {
        return conn;
    }

    public void setConn(Object conn) {
        this.conn = conn;
    }

    public String getActorId() {
        return actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public String getScenarioName() {
        return scenarioName;
    }

    public void setScenarioName(String scenarioName) {
        this.scenarioName = scenarioName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOutputActionName() {
        return outputActionName;
    }

    public void setOutputActionName(String outputActionName) {
        this.outputActionName = outputActionName;
    }

    public String getOutputActionTemplateName() {
        return outputActionTemplateName;
    }

    public void setOutputActionTemplateName(String outputActionTemplateName) {
        this.outputActionTemplateName = outputActionTemplateName;
    }

    public String getActionInputString() {
        return actionInputString;
    }

    public void setActionInputString(String actionInputString) {
        this.actionInputString = actionInputString;
    }

    public ScenarioRecord getScenarioRecord() {
        return scenarioRecord;
    }

    public void setScenarioRecord(ScenarioRecord scenarioRecord) {
        this.scenarioRecord = scenarioRecord;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public EventContext getEventContext() {
        return eventContext;
    }

    public void setEventContext(EventContext eventContext) {
        this.eventContext = eventContext;
    }
}
