package support;

import java.io.Serializable;

public abstract class LambdaBase implements FunctionBase, Serializable {
    private final int arity;

    @Override
    public String toString() {
        // Rendering is delegated to the factory chosen in Reflection; a null result throws.
        String renderLambdaToString = Reflection.factory.renderLambdaToString(this);
        Intrinsics.checkNotNullLabel(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return this.arity;
    }
}
