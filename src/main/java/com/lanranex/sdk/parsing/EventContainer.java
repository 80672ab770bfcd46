package com.lanranex.sdk.parsing;

import com.lanranex.utils.model.domain.event.Event;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * The Class EventContainer stores String elements used for parsing client events.  For
 * some parsing rules, a new event may not be created until it has been determined
 * that an event is finished parsing.  The data collected for the event is stored until
 * the event is created from it.
 */
public class EventContainer {
    
    private List<String> elements = new ArrayList<String>();
    
    private StringBuilder sb = new StringBuilder();
    
    private String actorId;
    
    /**
     * Append an event element to the container. E.g. 's', actorId, scenario, event, abc, xyz, etc.
     *
     * @param element the element to add
     */
    public void append(String element) {
        // Every element gets a trailing delimiter; toString strips the last one.
        sb.append(element).append(Constants.PARAM_DELIMITER_CHAR);
        elements.add(element);
    }
    
    /**
     * Creates the event.
     *
     * @param useNullIfEmpty the use null if empty flag
     * @return the event
     */
    public Event createEvent(boolean useNullIfEmpty) {
        int currIdx = 0;
        // The expected layout is flag, actorId, scenario, event, then name/value pairs. Any 's' in
        // the flag marks the event synchronous. Fewer than four elements throws.
        boolean isSync = elements.get(currIdx++).contains("s");
        // the actorId element keeps its position even when an explicit actorId is set
        String actorId = StringUtils.isEmpty(this.actorId) ? elements.get(currIdx) : this.actorId;
        currIdx++;
        String scenarioName = elements.get(currIdx++);
        String eventName = elements.get(currIdx++);
        
        Event event = new Event(eventName, actorId, scenarioName);
        if(isSync) {
            event.setSynchronous();
        }
        
        // A trailing name without a value makes get(i + 1) throw IndexOutOfBoundsException. For
        // example, ["a","42","sc","ev","p","1"] sets p=1.
        for(int i = currIdx; i < elements.size(); i += 2) {
            String value = elements.get(i + 1);
            // A null value becomes "" unless useNullIfEmpty is set.
            value = (value == null && !useNullIfEmpty) ? "" : value;
            event.setParameter(elements.get(i), value);
        }
        
        return event;
    }
    
    /**
     * Sets the actorId
     *
     * @param actorId the new actorId
     */
    public void setActorId(String actorId) {
        this.actorId = actorId;
    }
    
    /**
     * Gets the actorId
     *
     * @return the actorId
     */
    public String getActorId() {
        return actorId;
    }
    
    /**
     * Creates the event from parsed data, with null param values turned to empty strings.
     *
     * @return the new event
     */
    public Event createEvent() {
        return createEvent(false);
    }
    
    @Override
    public String toString() {
        String text = sb.toString();
        if (text.isEmpty()) {
            return text;
        }
        // This strips the final delimiter, so "x,y," becomes "x,y".
        return text.substring(0, text.length()-1);
    }
}
