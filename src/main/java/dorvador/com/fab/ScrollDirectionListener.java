/*
 * Callbacks that report a change of scroll direction, down or up.
 */
package dorvador.com.fab;

public interface ScrollDirectionListener {
    void onScrollDown();
    void onScrollUp();
}
