package com.lanranex.sdk.outputaction;

import com.lanranex.sdk.outputaction.model.DesignerMetaParameters;
import com.lanranex.sdk.outputaction.model.ReturnParameter;
import com.lanranex.utils.model.domain.action.ActionParamDefinition;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public abstract class AbstractOutputAction {

    /**
     * Result codes for execute: zero means success and negative values mean failure.
     */
    public static final int SUCCESS = 0;
    public static final int NOT_INITED = -1;
    public static final int NOT_EXECUTABLE = -2;
    /**
     * Set true only by init(). Per the execute contract, an action should return NOT_INITED while
     * this is false.
     */
    protected boolean isInited = false;
    private DataSource dataSource;

    public synchronized void init() {
        isInited = true;
    }

    /**
     * this may be used to parse action input string and prepare local variables
     */
    public synchronized void init(String actionInputString) {
        // The default ignores the input string and only marks the action inited. An override must
        // still call init(), or isInited stays false.
        init();
    }

    public synchronized void initWithMetaParameters(DesignerMetaParameters designerMetaParameters) {
        // The meta parameters are ignored by default. An override must call init() to mark the
        // action inited.
        init();
    }

    /**
     * @param outputActionContext which is extracted from an event
     * @return NOT_INITED if called without init() method called
     */
    public abstract int execute(OutputActionContext outputActionContext) throws Exception;

    /**
     * Returns an empty array, never null, so callers can iterate without a check.
     */
    public ReturnParameter[] getRetParams(DesignerMetaParameters designerMetaParameters) {
        return new ReturnParameter[0];
    }

    private ReturnParameter[] getRetParams() {
        throw new UnsupportedOperationException();
    }

    /**
     * The default keeps the new parameters and discards the old ones.
     */
    public DesignerMetaParameters getDesignerMetaParameters(DesignerMetaParameters newParameters, DesignerMetaParameters oldParameters) {
        return newParameters;
    }

    public DesignerMetaParameters getInitialDesignerMetaParameters() {
        // Built from the action input string, null by default, and the subclass parameter list.
        return new DesignerMetaParameters(getActionInputString(), getParameters());
    }

    protected abstract List<IOMParameter>  getParameters();

    /**
     * @return null by default
     * actionInputStringShouldBeEvaluated() should be checked before calling getActionInputString()
     */
    protected String getActionInputString() {
        return null;
    }

    /**
     * @return false should be returned if action string is used as fixed action name on a predefined interface
     */
    public abstract boolean actionInputStringShouldBeEvaluated();

    /**
     * returns input parameter information in order to be used at designer
     */
    @Deprecated
    public List<IOMParameter> getParameters(OutputActionParameterContext parameterContext) {
        // Ignores the context and returns the same list as getParameters().
        return getParameters();
    }

    public abstract String getVersion();

    /**
     * Returns the events this action can generate; none by default.
     */
    public List<GeneratableEvent> getGeneratableEvents(List<ActionParamDefinition> actionParams) {
        // Returns a new mutable list on each call, so callers may add to it.
        return new ArrayList<>();
    }

    public String getDescription() {
        return null;
    }

    public boolean isReturnable() {
        return false;
    }

    public boolean isInternal() {
        return false;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
