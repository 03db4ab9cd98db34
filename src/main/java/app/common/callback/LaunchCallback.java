/*
 * Two launch paths: proceed immediately, or proceed after a delay the implementer chooses.
 */
package app.common.callback;

public interface LaunchCallback {

    void launchNow();

    void launchDelayed();

}
