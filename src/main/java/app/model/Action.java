package app.model;

/**
 * Base of the in-app actions in app.action: each carries its action type, a code from 1 that
 * StringUtils.actionTypeName names.
 */
public abstract class Action {
    public final int actionType;

    public Action(int actionType) {
        this.actionType = actionType;
    }
}
