/*
 * Declares a final, empty subclass of StartupActivity, so all its behavior is inherited from that
 * base class.
 */
package md570baeabef330c093d1ae85f450db43a9;

public final class SplashScreen extends com.solvolio.commonlogos.StartupActivity
{
}
