/*
 * Computes the size an element takes inside this layout while keeping its ratio, except STRETCHED,
 * which returns the layout itself.
 */
package ext.java.entities;

public class LayoutSize extends Size {

    public LayoutSize(int width, int height) {
        super(width, height);
    }

	public Size getFitSize(Size elementToVisualize, ResizeMode resizeMode) {
        Size fitSize;
		double originalRatio = (double)elementToVisualize.width / elementToVisualize.height;
        double layoutRatio = (double) width / height;
		switch (resizeMode)
		{
			// For a 100x100 layout and a 200x100 element, SCALE_CENTER gives 200x100, covering the
			// layout, while SCALE_ZOOM gives 100x50, fitting inside it.
			case SCALE_CENTER:
				if(originalRatio < layoutRatio)
					fitSize = new Size(width, (int) (width / originalRatio));
				else
					fitSize = new Size((int) (height * originalRatio), height);
				break;
			case SCALE_ZOOM:
				if(originalRatio > layoutRatio)
					fitSize = new Size(width, (int) (width / originalRatio));
				else
					fitSize = new Size((int) (height * originalRatio), height);
				break;
			case STRETCHED:
				fitSize = this;
				break;
            default:
                fitSize = null;
                break;
		}
        return fitSize;
	}
}
