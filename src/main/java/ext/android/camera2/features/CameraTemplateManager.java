/*
 * Holds one request template constant chosen at construction and returns it unchanged.
 */
package ext.android.camera2.features;

public class CameraTemplateManager {
    private int templateMode;

    public CameraTemplateManager(int templateMode) {
        this.templateMode = templateMode;
    }

    public int getTemplateMode() {
        return templateMode;
    }
}
