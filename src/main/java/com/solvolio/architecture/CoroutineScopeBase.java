/*
 * Base scope for background work: coroutines launched in it run on the IO dispatcher under one
 * supervisor job, so one child's failure does not cancel its siblings or the scope.
 */
package com.solvolio.architecture;

import android.util.Log;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.*;

public class CoroutineScopeBase implements CoroutineScope {
    private final CoroutineContext m_coroutineContext = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO());

    /**
     * The handler is not part of the scope's context, so a launch must pass
     * getDefaultErrorHandler() itself; inside the lambda getClass() is the enclosing instance's
     * runtime class, so logs carry the subclass name.
     */
    private final CoroutineExceptionHandler m_defaultErrorHandler =
            CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, error) -> {
                Log.e(getClass().getSimpleName(), "Coroutine failed", error);
                return Unit.INSTANCE;
            });

    @Override
    public CoroutineContext getCoroutineContext() { return m_coroutineContext; }
    public CoroutineExceptionHandler getDefaultErrorHandler() { return m_defaultErrorHandler; }
}
