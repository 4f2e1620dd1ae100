// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * A finished store call. Its listeners are called later on the main thread, as the store's are.
 */
public class Task<T>
{
    private final T m_Result;
    private final Throwable m_Error;

    private Task( T result, Throwable error )
    {
        m_Result = result;
        m_Error = error;
    }

    static <T> Task<T> success( T result )
    {
        return new Task<>( result, null );
    }

    static <T> Task<T> failure( Throwable error )
    {
        return new Task<>( null, error );
    }

    public Task<T> addOnSuccessListener( Consumer<T> listener )
    {
        if( m_Error == null )
        {
            new Handler( Looper.getMainLooper() ).post( () -> listener.accept( m_Result ) );
        }
        return this;
    }

    public Task<T> addOnFailureListener( Consumer<Throwable> listener )
    {
        if( m_Error != null )
        {
            new Handler( Looper.getMainLooper() ).post( () -> listener.accept( m_Error ) );
        }
        return this;
    }
}
