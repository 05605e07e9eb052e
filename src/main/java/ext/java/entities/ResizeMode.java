/*
 * Sizing modes accepted by LayoutSize.getFitSize.
 */
package ext.java.entities;

public enum ResizeMode {
		STRETCHED,
        SCALE_ZOOM,
        SCALE_CENTER;
}
