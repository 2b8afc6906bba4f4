/*
 * Two-argument fold step for CoroutineContext.fold, with its behaviour chosen by kind. Kind 0
 * (concatFold) builds a comma-separated text of the elements. Kind 1 (combineFold) merges one
 * element into an accumulated context. Both shared instances keep no state besides kind, so they
 * can be reused across any number of folds.
 */
package core.context;

import functions.Operation;

import runtime.Checks;
import runtime.Lambda;

public final class FoldFunction extends Lambda implements Operation {

    public static final FoldFunction concatFold = new FoldFunction(2, 0);
    public static final FoldFunction combineFold = new FoldFunction(2, 1);
    public final int kind;

    public FoldFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                ContextElement contextElement = (ContextElement) obj2;
                Checks.checkParameterNotNull(str, "acc");
                Checks.checkParameterNotNull(contextElement, "element");
                // An empty accumulator means this is the first element, so no separator is added:
                // folding A then B from an empty text gives A, then A, B.
                if (str.length() == 0) {
                    return contextElement.toString();
                }
                return str + ", " + contextElement;
            default:
                CoroutineContext acc = (CoroutineContext) obj;
                ContextElement element = (ContextElement) obj2;
                CoroutineContext coroutineContext = element;
                Checks.checkParameterNotNull(acc, "acc");
                Checks.checkParameterNotNull(coroutineContext, "element");
                // Removing the element's key first means a later element with the same key
                // replaces the earlier one instead of being stored twice. If nothing else is left,
                // the element alone is the result.
                CoroutineContext remaining = acc.minusKey(element.getKey());
                EmptyContext empty = EmptyContext.INSTANCE;
                if (remaining != empty) {
                    // Keeps the interceptor element outermost in the combined context
                    InterceptorKey interceptorKey = InterceptorKey.INSTANCE;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) remaining.get(interceptorKey);
                    if (interceptor == null) {
                        coroutineContext = new CombinedContext(element, remaining);
                    } else {
                        CoroutineContext rest = remaining.minusKey(interceptorKey);
                        if (rest == empty) {
                            coroutineContext = new CombinedContext(interceptor, coroutineContext);
                        } else {
                            coroutineContext = new CombinedContext(interceptor, new CombinedContext(element, rest));
                        }
                    }
                }
                return coroutineContext;
        }
    }
}
