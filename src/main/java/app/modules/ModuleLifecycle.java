/*
 * Declares four lifecycle callbacks a module implements: start, stop, pause and resume.
 */
package app.modules;

public interface ModuleLifecycle
{
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
