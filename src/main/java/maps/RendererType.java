/*
 * Two-valued enum, LEGACY or LATEST, with no further state.
 */
package maps;

public enum RendererType {
    LEGACY,
    LATEST;

    private RendererType() {
    }

}
