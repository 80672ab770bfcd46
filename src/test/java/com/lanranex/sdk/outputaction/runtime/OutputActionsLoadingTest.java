/*
 * Tests the runtime that loads output actions from jars: the catalog in
 * OutputActionsInstanceRegistry, OutputActionsClassLoader and OutputActionsWatcher. jar compiles
 * source strings against the SDK's own class location, packs the results into a jar in the work
 * folder, and then copies it to its target. One test uses PausingAction's latches to hold catalog
 * building part-way while another class is registered. The other test fills
 * FileDefinitions.OUTPUT_ACTIONS_FOLDER with jars and checks initial loading, which classes are
 * listed, reloading when a jar changes, pausing and stopping.
 */
package com.lanranex.sdk.outputaction.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanranex.sdk.outputaction.AbstractOutputAction;
import com.lanranex.sdk.outputaction.IOMParameter;
import com.lanranex.sdk.outputaction.OutputActionContext;
import com.lanranex.utils.model.domain.action.ActionDefinition;
import com.lanranex.utils.model.domain.action.ActionParamDefinition;
import com.lanranex.utils.util.property.FileDefinitions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputActionsLoadingTest {

    static final String PACKAGE = "com.example.actions";
    /**
     * A valid action placed under this package is expected to stay out of the catalog.
     */
    static final String INTERNAL = "com.lanranex.outputActions.builtin.internal";

    /**
     * Per-test folder holding the generated sources, the compiled classes and the jars before they
     * are copied.
     */
    @TempDir
    File work;

    /** Compiles the sources (class name to body) against the SDK and jars the classes. */
    void jar(File jar, String... classesAndBodies) throws Exception {
        File src = Files.createTempDirectory(work.toPath(), "src").toFile();
        File out = Files.createTempDirectory(work.toPath(), "out").toFile();
        // Four fixed compiler options plus one path per source. The varargs come in name/body
        // pairs, so eight strings give 4 + 8 / 2 = 8 arguments.
        String[] args = new String[classesAndBodies.length / 2 + 4];
        args[0] = "-cp";
        // The classpath is the location AbstractOutputAction was loaded from, so the sources
        // compile against the same SDK the test runs on.
        args[1] = new File(AbstractOutputAction.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        args[2] = "-d";
        args[3] = out.getPath();
        for (int i = 0; i < classesAndBodies.length; i += 2) {
            String name = classesAndBodies[i];
            File file = new File(src, name.replace('.', '/') + ".java");
            file.getParentFile().mkdirs();
            int dot = name.lastIndexOf('.');
            // The package is the name before the last dot, and NAME in the body becomes the simple
            // name. For example, com.example.actions.FirstAction gets package com.example.actions
            // and class FirstAction. Both wildcard imports are prepended to every source.
            Files.write(file.toPath(), ("package " + name.substring(0, dot) + ";\n"
                    + "import com.lanranex.sdk.outputaction.*;\nimport java.util.*;\n"
                    + classesAndBodies[i + 1].replace("NAME", name.substring(dot + 1))).getBytes(StandardCharsets.UTF_8));
            args[4 + i / 2] = file.getPath();
        }
        // Null streams make the compiler use the standard input, output and error streams, and 0
        // means every source compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args));
        File tmp = new File(work, jar.getName());
        try (JarOutputStream jarOut = new JarOutputStream(new FileOutputStream(tmp))) {
            for (File classFile : FileUtils.listFiles(out, new String[]{"class"}, true)) {
                // Entry names are paths relative to the output root, using forward slashes, so
                // each class sits at its package path inside the jar.
                jarOut.putNextEntry(new JarEntry(out.toPath().relativize(classFile.toPath()).toString().replace('\\', '/')));
                jarOut.write(Files.readAllBytes(classFile.toPath()));
            }
        }
        // The jar is assembled in the work folder and only then copied to the requested place,
        // which may be the watched folder.
        FileUtils.copyFile(tmp, jar);
    }

    static String action(String parameter) {
        // A concrete action with one parameter, named by the argument, with description "its
        // description" and value "its value"; the catalog assertions read these back.
        return "public class NAME extends AbstractOutputAction {\n"
                + "  public int execute(OutputActionContext c) { return SUCCESS; }\n"
                + "  protected List<IOMParameter> getParameters() {\n"
                + "    return Arrays.asList(new IOMParameter(\"" + parameter + "\", \"its description\", \"its value\")); }\n"
                + "  public boolean actionInputStringShouldBeEvaluated() { return false; }\n"
                + "  public String getVersion() { return \"1\"; }\n}\n";
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart, which is about five seconds, and returns quietly
        // on timeout; callers assert afterwards where it matters.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }

    static ActionDefinition catalogEntry(String className) {
        List<ActionDefinition> found = OutputActionsInstanceRegistry.getActionCatalog().stream()
                .filter(definition -> definition.getClassName().equals(className)).collect(Collectors.toList());
        // Null when no catalog entry has that class name; otherwise the first match.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first of these asked for its parameters waits until the test lets it go on. */
    public static class PausingAction extends AbstractOutputAction {
        /**
         * Static, so the subclasses share both latches. Whichever action's getParameters runs
         * first counts down asked; once the test counts down goOn, every later call passes
         * straight through.
         */
        static final CountDownLatch asked = new CountDownLatch(1);
        static final CountDownLatch goOn = new CountDownLatch(1);

        protected List<IOMParameter> getParameters() {
            asked.countDown();
            try {
                // The bounded wait lets the catalog thread finish even if the test never releases
                // it.
                goOn.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            return new ArrayList<>();
        }
        public int execute(OutputActionContext c) { return SUCCESS; }
        public boolean actionInputStringShouldBeEvaluated() { return false; }
        public String getVersion() { return "1"; }
    }

    public static class OtherPausingAction extends PausingAction {}

    /**
     * Registered only while the catalog build is held inside getParameters.
     */
    public static class LateAction extends PausingAction {}

    @Test
    void catalogIsListedWhileAnActionIsRegistered() throws Exception {
        OutputActionsInstanceRegistry.register(PausingAction.class);
        OutputActionsInstanceRegistry.register(OtherPausingAction.class);
        // The catalog is built on another thread so the test can register LateAction while that
        // build is paused. catalog.get() would throw if the build failed, and the result must
        // still include OtherPausingAction.
        FutureTask<List<ActionDefinition>> catalog = new FutureTask<>(OutputActionsInstanceRegistry::getActionCatalog);
        new Thread(catalog).start();
        assertTrue(PausingAction.asked.await(10, TimeUnit.SECONDS));
        OutputActionsInstanceRegistry.register(LateAction.class);
        PausingAction.goOn.countDown();
        assertTrue(catalog.get().stream().anyMatch(d -> d.getClassName().equals(OtherPausingAction.class.getName())));
    }

    @Test
    void jarsInTheFolderAreLoadedWatchedAndListed() throws Exception {
        File folder = new File(FileDefinitions.OUTPUT_ACTIONS_FOLDER);
        // Starts from an empty actions folder, so only the jars written here are present.
        FileUtils.deleteDirectory(folder);
        folder.mkdirs();
        String first = PACKAGE + ".FirstAction";
        // first.jar holds a concrete action, an abstract action, an action in the internal package
        // and a helper that is not an action; only the first may appear in the catalog.
        jar(new File(folder, "first.jar"), first, action("greeting"),
                PACKAGE + ".AbstractBase", "public abstract class NAME extends AbstractOutputAction {}",
                INTERNAL + ".Hidden", action("hidden"),
                PACKAGE + ".Helper", "public class NAME {}");
        // A jar written under a .txt name, whose class the loader must not load.
        jar(new File(folder, "second.txt"), PACKAGE + ".NotAJarAction", action("p"));
        OutputActionsClassLoader loader = OutputActionsClassLoader.getInstance();
        List<Set<String>> changes = new CopyOnWriteArrayList<>();
        loader.addChangeListener(changes::add);

        OutputActionsWatcher watcher = OutputActionsWatcher.getInstance();
        // The test's own class loader cannot find the action, so it can only come from the jar
        // loader.
        assertThrows(ClassNotFoundException.class, () -> getClass().getClassLoader().loadClass(first));
        // The loaded-classes map goes from class name to jar file name, and it covers helper
        // classes too.
        assertEquals("first.jar", loader.getCopyOfLoadedClassesMap().get(first));
        assertEquals("first.jar", loader.getCopyOfLoadedClassesMap().get(PACKAGE + ".Helper"));
        assertFalse(loader.isLoaded(PACKAGE + ".NotAJarAction"));

        ActionDefinition definition = catalogEntry(first);
        assertEquals("FirstAction", definition.getName());
        assertEquals("FirstAction", definition.getDisplayName());
        ActionParamDefinition param = definition.getParams().get(0);
        assertEquals(Arrays.asList("greeting", "its description", "its value"),
                Arrays.asList(param.getName(), param.getDescription(), param.getValue()));
        assertEquals(1, definition.getParams().size());
        assertEquals(null, catalogEntry(PACKAGE + ".AbstractBase"));
        assertEquals(null, catalogEntry(INTERNAL + ".Hidden"));
        assertEquals(null, catalogEntry(PACKAGE + ".Helper"));
        // A class named in the list passed to getActionCatalog is left out of the result.
        assertTrue(OutputActionsInstanceRegistry.getActionCatalog(Collections.singletonList(first)).stream()
                .noneMatch(d -> d.getClassName().equals(first)));
        // By this point the listener has been notified exactly once, with an empty set.
        assertEquals(Collections.singletonList(Collections.emptySet()), changes);

        watcher.start();
        assertFalse(watcher.isStopped());
        jar(new File(folder, "added.jar"), PACKAGE + ".AddedAction", action("p"));
        waitFor(() -> loader.isLoaded(PACKAGE + ".AddedAction"));
        assertTrue(catalogEntry(PACKAGE + ".AddedAction") != null);

        // Loading with a signature ties first to scenarioA, so replacing first.jar later reports
        // scenarioA to the change listeners.
        loader.loadClassWithSignature(first, "scenarioA");
        jar(new File(folder, "first.jar"), first, action("renamed"));
        // Moves the modification time two seconds ahead of the current time for the rewritten jar.
        new File(folder, "first.jar").setLastModified(System.currentTimeMillis() + 2000);
        waitFor(() -> changes.contains(Collections.singleton("scenarioA")));
        assertTrue(changes.contains(Collections.singleton("scenarioA")), changes.toString());
        // After the reload, the catalog shows the parameter name from the new jar.
        assertEquals("renamed", catalogEntry(first).getParams().get(0).getName());

        watcher.pauseAutoWatch();
        jar(new File(folder, "paused.jar"), PACKAGE + ".PausedAction", action("p"));
        // While the watcher is paused, a new jar stays unloaded for 2.5 seconds.
        Thread.sleep(2500);
        assertFalse(loader.isLoaded(PACKAGE + ".PausedAction"));
        watcher.continueAutoWatch();

        watcher.stopGracefully();
        assertTrue(watcher.isStopped());
    }
}
