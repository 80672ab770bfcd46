/*
 * Covers rule-string parsing in RuleParser, EventContainer building events and their
 * comma-separated text, EventContextHelper filling, copying and resetting EventContext parameters,
 * and the date format from Constants. The tests share no fixtures. The responseOnAsyncEvents
 * system property is set in one test and cleared in a finally block so the others see its default.
 */
package com.lanranex.sdk.parsing;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranex.sdk.parsing.rule.ParsingRuleDefinition;
import com.lanranex.sdk.parsing.rule.RuleDefinition;
import com.lanranex.sdk.parsing.rule.RuleParser;
import com.lanranex.stateworks.EventContext;
import com.lanranex.utils.model.domain.engine.ScenarioRecord;
import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;
import com.lanranex.utils.model.domain.event.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParsingTest {

    /**
     * Elements are appended in order. As containerBuildsTheEventAndItsText shows, the first four
     * are the sync flag, actor, scenario and event name, and the rest are parameter name/value
     * pairs.
     */
    static EventContainer container(String... elements) {
        EventContainer container = new EventContainer();
        for (String element : elements) {
            container.append(element);
        }
        return container;
    }

    @Test
    void ruleParametersSplitOnlyAtTopLevelCommas() throws Exception {
        // Commas split tokens only outside parentheses and quotes. Quotes around a whole token are
        // stripped, so 'b,c' becomes b,c, while quotes inside a nested call such as fieldEquals
        // are kept.
        assertArrayEquals(new String[]{"field1", "[field2]", "b,c", "fieldEquals(field3,'x,y')", "length(field5)"},
                RuleParser.getParamTokens("field1,[field2],'b,c',fieldEquals(field3,'x,y'),length(field5)"));
        // A closing parenthesis without an opener fails, and the message gives its index: in
        // "a,b),c" the ')' is at index 3.
        ParsingException unbalanced = assertThrows(ParsingException.class, () -> RuleParser.getParamTokens("a,b),c"));
        assertTrue(unbalanced.getMessage().startsWith("unexpected char at [3]"));
        // An unterminated quote fails as well.
        assertThrows(ParsingException.class, () -> RuleParser.getParamTokens("a,'b,c"));
    }

    @Test
    void ruleDefinitionsAreSplitIntoTheirParts() {
        // The rule name is the text before the first '(', and the params are everything up to the
        // matching final ')', nested calls included.
        RuleDefinition rule = RuleParser.getRuleDefinition("fieldEquals(field3,length(abc))");
        assertEquals("fieldEquals", rule.getRuleName());
        assertEquals("field3,length(abc)", rule.getRuleParams());

        // A trailing ":name" names the reformat rule, while the ':' inside the quoted 'a:b' stays
        // part of the match rule.
        ParsingRuleDefinition parsingRule = RuleParser.getParsingRuleDefinition("fieldEquals(f,'a:b'):reformatLogin");
        assertEquals("fieldEquals(f,'a:b')", parsingRule.getMatchRuleString());
        assertEquals("reformatLogin", parsingRule.getReformatRuleName());

        // Per these cases, a rule needs a name that does not start with a digit, followed by '('
        // and a closing ')'; a bare word does not count.
        assertTrue(RuleParser.isRuleDefinition("length(x)"));
        assertFalse(RuleParser.isRuleDefinition("(x)"));
        assertFalse(RuleParser.isRuleDefinition("1f(x)"));
        assertFalse(RuleParser.isRuleDefinition("length(x"));
        assertFalse(RuleParser.isRuleDefinition("plain"));
    }

    @Test
    void containerBuildsTheEventAndItsText() {
        // The null value of "note" becomes "" with createEvent(), but createEvent(true) keeps the
        // key with a null value.
        EventContainer container = container("s", "actor1", "scenarioA", "login", "channel", "web", "note", null);
        Event event = container.createEvent();
        assertTrue(event.isSynchronous());
        assertEquals("actor1", event.getActorId());
        assertEquals("scenarioA", event.getScenarioName());
        assertEquals("login", event.getName());
        assertEquals("web", event.getParameterMap().get("channel"));
        assertEquals("", event.getParameterMap().get("note"));
        assertNull(container.createEvent(true).getParameterMap().get("note"));
        assertTrue(container.createEvent(true).getParameterMap().containsKey("note"));

        // setActorId replaces the actor for events created afterwards; an "a" flag gives an
        // asynchronous event.
        container.setActorId("actor9");
        assertEquals("actor9", container.createEvent().getActorId());
        assertFalse(container("a", "actor1", "scenarioA", "login").createEvent().isSynchronous());

        EventContainer plain = container("s", "actor1", "scenarioA", "login", "channel", "web");
        // toString joins the elements with commas, Event.fromString reads that text back into an
        // event with the same fields, and an empty container prints as an empty string.
        assertEquals("s,actor1,scenarioA,login,channel,web", plain.toString());
        Event read = Event.fromString(plain.toString());
        Event made = plain.createEvent();
        assertEquals(made.getName(), read.getName());
        assertEquals(made.getActorId(), read.getActorId());
        assertEquals(made.getScenarioName(), read.getScenarioName());
        assertEquals(made.getSegmentId(), read.getSegmentId());
        assertEquals(made.getParameterMap(), read.getParameterMap());
        assertTrue(read.isSynchronous());
        assertEquals("", new EventContainer().toString());
    }

    @Test
    void eventContextIsFilledFromTheEvent() {
        Event event = new Event("login", "actor1", "scenarioA");
        event.setSynchronous();
        event.setParameter("channel", "web");
        // create stores the correlation id, a SynchronousEventResponse carrying it as "_conn", the
        // actor, scenario, event name and event id under fixed keys. It also stores the event's
        // own parameter map, the same instance, after adding "scenario" to it.
        EventContext context = EventContextHelper.create(event, null, null);
        assertEquals(event.getCorrelationId(), context.getParameter("_correlationId"));
        assertEquals(event.getCorrelationId(), ((SynchronousEventResponse) context.getParameter("_conn")).getCorrelationId());
        assertEquals("actor1", context.getParameter("actorId"));
        assertEquals("scenarioA", context.getParameter("scenario"));
        assertEquals("login", context.getParameter("event"));
        assertEquals(event.getEventId(), context.getParameter("_eventId"));
        Map<?, ?> eventParameters = (Map<?, ?>) context.getParameter("_eventParameters");
        assertSame(event.getParameterMap(), eventParameters);
        assertEquals("web", eventParameters.get("channel"));
        assertEquals("scenarioA", eventParameters.get("scenario"));
        // A non-generated event has no "_generatedFlag", while setGenerated(true) puts "true"
        // under that key.
        assertFalse(eventParameters.containsKey("_generatedFlag"));

        Event generated = new Event("tick", "actor1", "scenarioA");
        generated.setGenerated(true);
        EventContext async = EventContextHelper.create(generated, null, null);
        // A generated event gets no conn and no correlation id unless responseOnAsyncEvents is
        // "true".
        assertNull(async.getParameter("_conn"));
        assertNull(async.getParameter("_correlationId"));
        assertEquals("true", generated.getParameterMap().get("_generatedFlag"));

        System.setProperty("responseOnAsyncEvents", "true");
        try {
            assertTrue(EventContextHelper.create(generated, null, null).getParameter("_conn") instanceof SynchronousEventResponse);
        } finally {
            System.clearProperty("responseOnAsyncEvents");
        }
    }

    @Test
    void eventContextIsCopiedAndResetForAnotherScenario() {
        Event event = new Event("login", "actor1", "scenarioA");
        event.setSynchronous();
        EventContext context = EventContextHelper.create(event, null, null);
        @SuppressWarnings("unchecked")
        Map<String, String> enrichments = (Map<String, String>) context.getParameter("_enrichments");
        enrichments.put("k", "v");
        @SuppressWarnings("unchecked")
        Map<String, String> constraints = (Map<String, String>) context.getParameter("_constraintRecords");
        constraints.put("c", "1");

        // The copy shares the same objects under the listed keys but leaves scenario and
        // enrichments unset.
        EventContext copy = EventContextHelper.create(context);
        for (String name : new String[]{"_correlationId", "_conn", "actorId", "_eventId", "_constraintRecords", "_evamScenarioCache"}) {
            assertSame(context.getParameter(name), copy.getParameter(name), name);
        }
        assertNull(copy.getParameter("scenario"));
        assertNull(copy.getParameter("_enrichments"));

        ScenarioRecord record = new ScenarioRecord("scenarioB", "actor1", "Waiting");
        context.setParameter("stState", "x");
        // The reset switches the scenario in both the context and the event parameters, sets the
        // record's state to "Top" and stores the record. It also drops stState and empties
        // enrichments in place, keeping the same map, while the constraint records survive.
        EventContextHelper.resetContextForScenario(context, record);
        assertEquals("scenarioB", context.getParameter("scenario"));
        assertEquals("scenarioB", ((Map<?, ?>) context.getParameter("_eventParameters")).get("scenario"));
        assertEquals("Top", record.getState());
        assertSame(record, context.getParameter("_scenarioRecord"));
        assertNull(context.getParameter("stState"));
        assertSame(enrichments, context.getParameter("_enrichments"));
        assertTrue(enrichments.isEmpty());
        assertEquals("1", constraints.get("c"));
    }

    @Test
    void dateFormatUsesTheTwentyFourHourClock() throws Exception {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the time survives format and parse
        // exactly.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, 17, 13, 5);
        SimpleDateFormat format = Constants.getEvamDateFormat();
        // The output is year, month, day, hour on the 24-hour clock and minute, so 13:05 prints as
        // 1305 rather than 0105.
        assertEquals("202612171305", format.format(calendar.getTime()));
        assertEquals(calendar.getTime(), format.parse("202612171305"));
    }
}
