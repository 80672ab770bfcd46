package com.lanranex.sdk.outputaction.runtime;

import com.lanranex.sdk.outputaction.AbstractOutputAction;
import com.lanranex.sdk.outputaction.IOMParameter;
import com.lanranex.sdk.outputaction.model.OutputActionPackageDefinitions;
import com.lanranex.utils.model.domain.action.ActionDefinition;
import com.lanranex.utils.model.domain.action.ActionParamDefinition;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.ListUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The OutputActionsInstanceRegistry collects references to instances of OutputActions.
 * <p>
 * The OutputActionsWatcher recognizes that a jar file was added or modified and automatically loads the OutputAction class(s).
 * An instance will be created for the class and added to the Registry.
 * <p>
 * An action catalog can be extracted from the Registry.
 */
public class OutputActionsInstanceRegistry {

    private static Logger logger = LoggerFactory.getLogger(OutputActionsInstanceRegistry.class);
    /**
     * Keyed by class name, so registering a reloaded class replaces the earlier instance.
     */
    static Map<String, AbstractOutputAction> outputActionInstances = new ConcurrentHashMap<>();

    /**
     * Register.
     *
     * @param clazz the clazz
     */
    public static void register(Class clazz) {

        try {
            String className = clazz.getName();

            Package aPackage = clazz.getPackage();
            // A class with no Package counts as package "", so it passes the internal-package
            // check.
            String packageName = "";
            if (aPackage != null) {
                packageName = aPackage.getName();
            }

            // Abstract classes, interfaces and classes whose package name starts with
            // INTERNAL_PACKAGE are skipped silently and never appear in the catalog.
            if (Modifier.isAbstract(clazz.getModifiers())
                    || Modifier.isInterface(clazz.getModifiers())
                    || packageName.startsWith(OutputActionPackageDefinitions.INTERNAL_PACKAGE)) {
                return;
            }

            // Requires an accessible no-arg constructor. Any failure is logged and the class is
            // simply left unregistered.
            AbstractOutputAction action = (AbstractOutputAction) clazz.newInstance();
            outputActionInstances.put(className, action);
        } catch (Exception e) {
            logger.error("Unexpected exception while instantiating outputaction class", e);
        }
    }

    /**
     * Gets action catalog.
     *
     * @return the action catalog
     */
    static public List<ActionDefinition> getActionCatalog() {
        // An empty exclusion list returns every registered action.
        return getActionCatalog(ListUtils.EMPTY_LIST);
    }

    /**
     * Gets action catalog.
     *
     * @param excludedClassDefinitions the excluded class definitions
     * @return the action catalog
     */
    static public List<ActionDefinition> getActionCatalog(List<String> excludedClassDefinitions) {

        List<ActionDefinition> actionDefinitions = new ArrayList<>();

        // The order follows map iteration, so the catalog order is unspecified.
        for (String outputActionClassname : outputActionInstances.keySet()) {

            if (excludedClassDefinitions.contains(outputActionClassname)) {
                continue;
            }

            AbstractOutputAction instance = outputActionInstances.get(outputActionClassname);

            ArrayList<ActionParamDefinition> params = new ArrayList<ActionParamDefinition>();

            // This is called on each action for every catalog request; it must return non-null
            // meta parameters with a non-null list.
            List<IOMParameter> iomParameters = instance.getInitialDesignerMetaParameters().getParameters();
            for (IOMParameter iomParameter : iomParameters) {

                params.add(new ActionParamDefinition(iomParameter.getName(), iomParameter.getDesc(), iomParameter.getValue()));
            }

            // The display name is the simple class name, e.g. com.a.MyAction gives MyAction; a
            // name with no dot is used whole.
            int lastDotIndex = outputActionClassname.lastIndexOf('.');
            String actionName = outputActionClassname;
            if (lastDotIndex > 0) {
                actionName = outputActionClassname.substring(lastDotIndex + 1);
            }
            ActionDefinition actionDefinition = new ActionDefinition(params, actionName, actionName, outputActionClassname, "", "", "");
            actionDefinitions.add(actionDefinition);

        }

        return actionDefinitions;
    }
}
