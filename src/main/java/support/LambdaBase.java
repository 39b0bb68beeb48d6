/*
 * Abstract base for function objects: it stores a fixed arity, reports it through getArity and
 * renders itself with Kotlin's lambda renderer.
 */
package support;

import java.io.Serializable;

public abstract class LambdaBase implements kotlin.jvm.internal.FunctionBase, Serializable {
    private final int arity;

    @Override
    public String toString() {
        // Rendering is delegated to Kotlin's Reflection factory; a null result throws.
        String renderLambdaToString = kotlin.jvm.internal.Reflection.renderLambdaToString(this);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

    /**
     * Arity is set once here and never changed afterwards.
     */
    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }
}
