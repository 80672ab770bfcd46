/*
 * Keeps one shared loader that grows by one jar at a time and swaps itself out after each jar is
 * read. For each jar, loadJar builds a new URLClassLoader over the new jar plus every jar URL
 * already held, and loads each class entry through it. Subclasses of AbstractOutputAction are
 * handed to OutputActionsInstanceRegistry, and each class is recorded against its file name. It
 * then closes the old loader and makes the new one current. Finally it looks up, in the map filled
 * by loadClassWithSignature, the scenarios that use any reloaded class and passes that set to
 * every change listener.
 */
package com.lanranex.sdk.outputaction.runtime;

import com.lanranex.sdk.outputaction.AbstractOutputAction;
import com.lanranex.utils.util.helper.ClassHelper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type output actions class loader class.
 *
 */
public class OutputActionsClassLoader {

    private static final Logger logger = LoggerFactory.getLogger(OutputActionsClassLoader.class);
    private static final Class[] parameters = new Class[]{URL.class};
    private static OutputActionsClassLoader instance = new OutputActionsClassLoader();
    /**
     * Name of the file each loaded class came from, by class name.
     */
    private Map<String, String> loadedClasses = null;
    /**
     * Map of affected scenarios, by registered className. Filled through the <code>loadClassWithSignature</code> method.
     */
    private ConcurrentHashMap<String, Set<String>> dependencyMap = new ConcurrentHashMap<>();
    /**
     * Starts with no URLs and delegates to this class's own loader, so loadClass and
     * loadClassWithSignature work before any jar is loaded.
     */
    private URLClassLoader customLoader = new URLClassLoader(new URL[]{}, OutputActionsClassLoader.class.getClassLoader());
    private List<Consumer> changeListeners = new ArrayList<>();

    /**
     * Gets class loader.
     *
     * @return the class loader
     */
    public ClassLoader getClassLoader() {
        return this.customLoader;
    }

    private OutputActionsClassLoader() {
        this.loadedClasses = new HashMap<>();
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static OutputActionsClassLoader getInstance() {
        return OutputActionsClassLoader.instance;
    }

    /**
     * Checks is loaded.
     *
     * @param className the class name
     * @return the boolean
     */
    public boolean isLoaded(String className) {
        return this.loadedClasses.containsKey(className);
    }

    /**
     * Gets copy of loaded classes map.
     *
     * @return the copy of loaded classes map
     */
    public Map<String, String> getCopyOfLoadedClassesMap() {
        return Collections.unmodifiableMap(this.loadedClasses);
    }

    /**
     * Load jar.
     *
     * @param file the file
     */
    public void loadJar(File file) {
        // Only the extension is checked, case-insensitively, so "X.JAR" is accepted while "x.zip"
        // is logged and skipped without an exception.
        if (!FilenameUtils.getExtension(file.getName()).equalsIgnoreCase("jar")) {
            logger.warn("Output action files to load should have [jar] extension. Ignoring [" + file.getName() + "]");
            return;
        }


        URLClassLoader newClassLoader = null;
        JarFile jarFile = null;
        HashSet<String> newlyLoadedClassNameSet = new HashSet<>();
        try {
            URL[] urlOfJar = {file.toURI().toURL()};
            // The new jar comes first, ahead of earlier jars. For example, a loader over [a.jar]
            // plus a new b.jar gives [b.jar, a.jar], so b.jar wins for a name that both define.
            URL[] urls = this.customLoader != null ? joinArrayGeneric(urlOfJar, this.customLoader.getURLs()) : urlOfJar;
            // The parent is the context class loader, not customLoader, so classes found in the
            // jars are defined again by this new loader rather than reused from the old one.
            newClassLoader = URLClassLoader.newInstance(urls, Thread.currentThread().getContextClassLoader());

            jarFile = new JarFile(file);
            Enumeration<JarEntry> jarEntries = jarFile.entries();
            Class<?> loadedClass = null;
            while (jarEntries.hasMoreElements()) {
                JarEntry jarEntry = jarEntries.nextElement();
                if (jarEntry.getName().endsWith(".class")) {
                    // Turns an entry path into a binary class name, for example "com/x/Foo.class"
                    // into "com.x.Foo", and "com/x/Foo$Bar.class" into "com.x.Foo$Bar".
                    String className = StringUtils.chomp(jarEntry.getName().replace("/", "."), ".class");
                    String fileName = this.loadedClasses.get(className);

                    if (fileName != null) {
                        logger.warn("Reloading [" + className + "], it was loaded from file [" + fileName + "].");

                    }
                    // Every class entry is loaded eagerly. If any entry fails, the catch below
                    // runs, but entries handled before it stay registered and recorded, and
                    // customLoader is not replaced.
                    loadedClass = newClassLoader.loadClass(className);
                    if (ClassHelper.doesExtend(loadedClass, AbstractOutputAction.class)) {
                        logger.info("Loaded output action [" + className + "] from file [" + file.getName() + "].");
                        OutputActionsInstanceRegistry.register(loadedClass);
                    } else if (logger.isDebugEnabled()) {
                        logger.debug("Loaded class [" + className + "] from file [" + file.getName() + "].");
                    }
                    this.loadedClasses.put(className, file.getName());
                    newlyLoadedClassNameSet.add(className);
                }

            }
            // The old loader is closed only after every entry has loaded, so a failed jar leaves
            // the previous loader in service.
            if (customLoader != null) {
                try {
                    customLoader.close();
                } catch (IOException e) {
                    logger.error("Exception occured while closing old outputaction class loader.", e);
                }
            }

            customLoader = newClassLoader;

            // Unions the scenario sets of the reloaded classes. For example, with {A:{s1},
            // B:{s2,s3}} and a jar holding A and C, the result is {s1}. Listeners are called even
            // when the result is empty.
            Set<String> affectedScenarios = dependencyMap.entrySet().stream()
                    .filter(entry -> newlyLoadedClassNameSet.contains(entry.getKey()))
                    .map(Map.Entry::getValue)
                    .collect(HashSet<String>::new,
                            (set1, set2) -> set1.addAll(set2),
                            (set1, set2) -> set1.addAll(set2));
            for (Consumer changeListener : changeListeners) {
                changeListener.accept(affectedScenarios);
            }
        } catch (Throwable e) {
            if (newClassLoader != null) {
                try {
                    newClassLoader.close();
                } catch (IOException ex) {
                    logger.error("Unable to close new class loader after error.", ex);
                }
            }
            logger.error("Unable to load jar file [" + file.getName() + "].", e);
            throw new IllegalStateException("Unable to load jar file [" + file.getName() + "].", e);
        } finally {

            // Runs on success and on failure; closeQuietly accepts a still-null jarFile.
            IOUtils.closeQuietly(jarFile);
        }

    }

    /**
     * Load class class.
     *
     * @param name the name
     * @return the class
     * @throws ClassNotFoundException the class not found exception
     * @see ClassLoader#loadClass(java.lang.String)
     */
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        customLoader.loadClass(name);
        // Classes loaded this way are recorded with the source name "built-in" instead of a jar
        // file name.
        this.loadedClasses.put(name, "built-in");
        return customLoader.loadClass(name);
    }

    /**
     * Load class class.
     *
     * @param className the class name
     * @param identity  the identity
     * @return the class
     * @throws ClassNotFoundException the class not found exception
     */
    public Class<?> loadClassWithSignature(String className, String identity) throws ClassNotFoundException {
        Class<?> aClass = customLoader.loadClass(className);
        // putIfAbsent keeps exactly one set per class when callers race. If another caller's set
        // won, the identity is added to that set instead of the unused new one.
        Set<String> identities = ConcurrentHashMap.newKeySet();
        if (dependencyMap.putIfAbsent(className, identities) != null) {
            dependencyMap.get(className).add(identity);
        } else {
            identities.add(identity);
        }
        return aClass;
    }

    /**
     * The result takes its element type from the first array, and arrays are copied in argument
     * order. For example, lengths 1 and 2 give a 3-element array.
     */
    private static <T> T[] joinArrayGeneric(T[]... arrays) {
        int length = 0;
        for (T[] array : arrays) {
            length += array.length;
        }

        @SuppressWarnings("unchecked") T[] result = (T[]) java.lang.reflect.Array.newInstance(arrays[0].getClass().getComponentType(), length);

        int offset = 0;
        for (T[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    /**
     * Each listener receives the affected scenario names after every successful loadJar.
     */
    public void addChangeListener(Consumer<Set<String>> consumer) {
        changeListeners.add(consumer);
    }
}
