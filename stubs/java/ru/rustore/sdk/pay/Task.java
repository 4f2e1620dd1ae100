// Stand-in for the RuStore Pay SDK (not served by any registry): the store is never available
// here, so paying is refused and nothing was ever bought.
package ru.rustore.sdk.pay;

import java.util.function.Consumer;

/**
 * A finished store call: a listener added after the answer is called at once.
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
            listener.accept( m_Result );
        }
        return this;
    }

    public Task<T> addOnFailureListener( Consumer<Throwable> listener )
    {
        if( m_Error != null )
        {
            listener.accept( m_Error );
        }
        return this;
    }
}
