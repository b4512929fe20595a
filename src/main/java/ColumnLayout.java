import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children top to bottom in one column, vgap pixels apart, each at its
 * preferred height. Alignment 0 places them on the left at their preferred width; any other value
 * stretches them to the column's width. hgap is the left and right margin.
 */
public class ColumnLayout implements LayoutManager {
	private final int vgap, hgap, alignment;

	public ColumnLayout() {
		this(0, 0, 0);
	}

	public ColumnLayout(int vgap, int hgap) {
		this(vgap, hgap, 0);
	}

	public ColumnLayout(int vgap, int hgap, int alignment) {
		this.vgap = vgap;
		this.hgap = hgap;
		this.alignment = alignment;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	private Dimension layoutSize(Container parent, boolean preferred) {
		int width = 0, height = 0, count = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			width = Math.max(width, d.width);
			height += d.height;
			count++;
		}
		if (count > 1)
			height += vgap * (count - 1);
		Insets in = parent.getInsets();
		return new Dimension(width + 2 * hgap + in.left + in.right, height + in.top + in.bottom);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int x = in.left + hgap;
		int y = in.top;
		int columnWidth = parent.getSize().width - in.left - in.right - 2 * hgap;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			Dimension d = c.getPreferredSize();
			int w = alignment == 0 ? Math.min(d.width, columnWidth) : columnWidth;
			c.setBounds(x, y, w, d.height);
			y += d.height + vgap;
		}
	}
}
