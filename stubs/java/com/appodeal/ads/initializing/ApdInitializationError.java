// Stand-in for the Appodeal ad SDK (not served by any registry): the error type named in the
// initialization callback.
package com.appodeal.ads.initializing;

public class ApdInitializationError
{
}
