/*
 * Exercises the output-action SDK through two small actions defined here: one that takes its
 * parameters from a file and fills a "text" parameter, and a synchronous one that sends two
 * responses. A temporary folder holds one subfolder per scenario. scenarioFiles writes a template
 * into the "welcome" folder and gives ScenarioResourceContentAccessor an accessor that reads from
 * that folder, so every file-based test depends on it running first. The tests cover parameter
 * validation, responses collected on a SynchronousEventResponse set as the context's conn,
 * placeholder extraction and replacement, and the engine-properties accessor.
 */
package com.lanranex.sdk.outputaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranex.sdk.outputaction.model.DesignerMetaParameters;
import com.lanranex.sdk.outputaction.model.ParameterOption;
import com.lanranex.sdk.outputaction.resource.EnginePropsAccessor;
import com.lanranex.sdk.outputaction.resource.ResourceFileAccessor;
import com.lanranex.sdk.outputaction.resource.ScenarioResourceContentAccessor;
import com.lanranex.sdk.outputaction.service.DynamicParamService;
import com.lanranex.sdk.outputaction.template.AbstractFileDefinedParameterOA;
import com.lanranex.sdk.test.DummyImpl;
import com.lanranex.utils.model.domain.action.ParameterValidator;
import com.lanranex.utils.model.domain.action.ValidationResponse;
import com.lanranex.utils.model.domain.engine.SynchronousEventResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputActionTest {

    @TempDir
    static File scenarios;

    /** The engine's resource files: one folder a scenario. */
    static class FolderResourceFileAccessor implements ResourceFileAccessor {
        @Override
        public InputStream getFileInputStream(String scenarioName, String filename) throws Exception {
            // The scenario name is a subfolder of the temporary root and the filename a file
            // inside it. For missing.txt this throws FileNotFoundException, which
            // fileDefinesParametersAndContent expects callers to receive as a RuntimeException
            // naming the file.
            return new FileInputStream(new File(new File(scenarios, scenarioName), filename));
        }

        /**
         * The accessor holds no resources of its own, so there is nothing to release.
         */
        @Override
        public void releaseResources() {
        }
    }

    /**
     * Action whose extra parameters come from the file named by the action input string; execute
     * stores the template, with its placeholders replaced, in the context's "text" parameter.
     */
    static class GreetingAction extends AbstractFileDefinedParameterOA {
        @Override
        public int execute(OutputActionContext context) throws Exception {
            context.setParameter("text", getReplacedContent(context));
            return SUCCESS;
        }

        @Override
        protected List<IOMParameter> getParameters() {
            // Returned as a mutable ArrayList. fileDefinedParameterActionReadsItsFile expects
            // "fixed" first, followed by the names read from the file.
            return new ArrayList<>(Arrays.asList(new IOMParameter("fixed", "always there")));
        }

        @Override
        public boolean actionInputStringShouldBeEvaluated() {
            return true;
        }

        @Override
        public String getVersion() {
            return "1";
        }
    }

    /**
     * Each sendResponse call appends one entry to the SynchronousEventResponse set as the
     * context's conn, in call order, so the test expects "got 1" and then "done".
     */
    static class EchoAction extends AbstractSynchronousOutputAction {
        @Override
        public int syncExecute(OutputActionContext context) throws Exception {
            sendResponse("got " + context.getParameter("x"));
            sendResponse("done");
            return SUCCESS;
        }

        @Override
        protected List<IOMParameter> getParameters() {
            return new ArrayList<>();
        }

        @Override
        public boolean actionInputStringShouldBeEvaluated() {
            return false;
        }

        @Override
        public String getVersion() {
            return "1";
        }
    }

    /**
     * The template has two placeholders, one of them used twice, and a CRLF line break; the
     * accessor is registered with UTF-8 decoding.
     */
    @BeforeAll
    static void scenarioFiles() throws Exception {
        File scenario = new File(scenarios, "welcome");
        scenario.mkdirs();
        // Per the assertions, extraction yields name then city with no repeat, and replacement
        // turns the CRLF into LF and adds a final newline.
        Files.write(new File(scenario, "greeting.txt").toPath(),
                "Hello |name| from |city|,\r\n|name|!".getBytes(StandardCharsets.UTF_8));
        ScenarioResourceContentAccessor.init(new FolderResourceFileAccessor(), "UTF-8");
    }

    /**
     * Reduces parameters to their names in list order, so the assertions also check ordering.
     */
    static List<String> names(List<IOMParameter> parameters) {
        return parameters.stream().map(IOMParameter::getName).collect(Collectors.toList());
    }

    @Test
    void sampleActionRunsWithItsContextValues() throws Exception {
        // DummyImpl starts uninitialised; init sets isInited, and the argument passed is never
        // inspected by this test.
        DummyImpl action = new DummyImpl();
        assertFalse(action.isInited);
        action.init("ignored");
        assertTrue(action.isInited);

        OutputActionContext context = new OutputActionContext();
        context.setParameter("age", "25");
        context.setParameter("email", "customer@company.example");
        assertEquals(AbstractOutputAction.SUCCESS, action.execute(context));

        // The sample action's designer meta has no input string and lists age then email; the
        // file-defined template instead presets a prompt as its input string.
        DesignerMetaParameters meta = action.getInitialDesignerMetaParameters();
        assertNull(meta.getActionInputString());
        assertEquals(Arrays.asList("age", "email"), names(meta.getParameters()));
        assertEquals("enter filename, hit enter", new GreetingAction().getInitialDesignerMetaParameters().getActionInputString());
    }

    @Test
    void parameterAnswersThroughItsValidator() {
        // Valid only for non-null values made of one or more digits, so null and "forty" both fail
        // with the reason "digits only".
        ParameterValidator digits = value -> value != null && value.matches("\\d+")
                ? ValidationResponse.validResponse() : ValidationResponse.invalidResponse("digits only");
        IOMParameter age = new IOMParameter("age", "age of customer", digits);
        assertTrue(age.checkValidity("42").isValid());
        ValidationResponse invalid = age.checkValidity("forty");
        assertFalse(invalid.isValid());
        assertEquals("digits only", invalid.getReason());
        // The no-argument check fails for age, which was given no value.
        assertFalse(age.checkValidity().isValid());

        // A parameter without a validator accepts any value.
        assertTrue(new IOMParameter("free", "no validator").checkValidity("anything").isValid());

        ArrayList<ParameterOption> options = new ArrayList<>(Arrays.asList(
                new ParameterOption("7", "seven"), new ParameterOption("x", "not a number")));
        // With options, the value defaults to the first option's key, "7", which passes the digits
        // check; an empty option list leaves the value null.
        IOMParameter selection = new IOMParameter("pick", "a choice", options, digits);
        assertEquals("7", selection.getValue());
        assertTrue(selection.checkValidity().isValid());
        assertNull(new IOMParameter("pick", "no choice", new ArrayList<ParameterOption>()).getValue());
    }

    @Test
    void synchronousActionAnswersOnTheContextConn() throws Exception {
        EchoAction action = new EchoAction();
        OutputActionContext context = new OutputActionContext();
        context.setParameter("x", "1");
        SynchronousEventResponse response = new SynchronousEventResponse("c1");
        context.setConn(response);
        assertEquals(AbstractOutputAction.SUCCESS, action.execute(context));
        assertEquals(Arrays.asList("got 1", "done"), response.getScenarioResponses());

        // Without a conn on the context, execute throws with this message instead of running the
        // synchronous body.
        Exception e = assertThrows(Exception.class, () -> action.execute(new OutputActionContext()));
        assertEquals("sync output action is called for async event", e.getMessage());
    }

    @Test
    void fileDefinesParametersAndContent() throws Exception {
        // Placeholders are listed in order of first appearance, each once.
        assertEquals(Arrays.asList("name", "city"),
                names(DynamicParamService.getParametersFromFile("welcome", "greeting.txt")));

        OutputActionContext context = new OutputActionContext();
        context.setScenarioName("welcome");
        context.setActionInputString("greeting.txt");
        context.setParameter("name", "Bob");
        context.setParameter("city", "Oslo");
        assertEquals("Hello Bob from Oslo,\nBob!\n", DynamicParamService.getReplacedContent(context, null));
        // The optional function receives each name and value; here it upper-cases every
        // substituted value, while the literal text stays unchanged.
        assertEquals("Hello BOB from OSLO,\nBOB!\n",
                DynamicParamService.getReplacedContent(context, (name, value) -> value.toUpperCase()));

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> DynamicParamService.getParametersFromFile("welcome", "missing.txt"));
        assertTrue(e.getMessage().startsWith("File [missing.txt] could not be accessed."), e.getMessage());
    }

    @Test
    void fileDefinedParameterActionReadsItsFile() throws Exception {
        GreetingAction action = new GreetingAction();
        assertEquals(Arrays.asList("fixed", "name", "city"),
                names(action.getParameters(new OutputActionParameterContext("welcome", "greeting.txt"))));
        // When the file cannot be read, the list keeps "fixed" and gains an entry named
        // "Parameters could not be parsed" instead of throwing.
        assertEquals(Arrays.asList("fixed", "Parameters could not be parsed"),
                names(action.getParameters(new OutputActionParameterContext("welcome", "missing.txt"))));

        OutputActionContext context = new OutputActionContext();
        context.setScenarioName("welcome");
        context.setActionInputString("greeting.txt");
        context.setParameter("name", "Ann");
        context.setParameter("city", "Rome");
        assertEquals(AbstractOutputAction.SUCCESS, action.execute(context));
        assertEquals("Hello Ann from Rome,\nAnn!\n", context.getParameter("text"));
    }

    @Test
    void enginePropertiesComeThroughTheAccessorHandedIn() throws Exception {
        Properties props = new Properties();
        props.setProperty("engine.name", "e1");
        EnginePropsAccessor.init(() -> props);
        // getEngineProps returns the very Properties instance that the supplier handed in.
        assertSame(props, EnginePropsAccessor.getInstance().getEngineProps());
    }
}
