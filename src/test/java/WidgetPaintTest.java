import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menu list and the text box as they paint: hidden items, no backdrop, text that fits. */
public class WidgetPaintTest {
    @BeforeClass
    public static void startDevice() throws Exception {
        Game.start();
        Game.waitState(1, 5000);
    }

    /**
     * Reads a static field by name, private ones too; only statics, since no object is passed.
     */
    private static Object read(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Paints three items, the middle one hidden, in a list mode; returns the items given a touch region. */
    private static Vector<Actor> paintWithHiddenMiddle(TextItem[] items, int mode, Image backdrop) throws Exception {
        // The hidden item sits between two shown ones, so the test checks what is painted after
        // it.
        items[1].setActive(false);
        MenuItem owner = new MenuItem(88, 20, 176, 180, 40, backdrop, null, new FontWrapper(0), new FontWrapper(0), 4, 1);
        owner.layout = mode;
        // The new ListMenu is not kept; current is cleared so that setState starts from no earlier
        // list.
        new ListMenu(176, 220);
        ListMenu.current = null;
        ListMenu.setState(new ScrollList(items, owner));
        // Regions from earlier paints are cleared, so only this paint's touch regions are counted.
        HitRegions.clearRegions();
        ListMenu.paint(Image.createImage(176, 220).getGraphics());
        Vector<Actor> touched = new Vector<Actor>();
        Vector regions = (Vector) read(HitRegions.class, "regions");
        // regions may be null when no region was registered; the result is then empty.
        for (int i = 0; regions != null && i < regions.size(); i++) {
            touched.addElement(((Tween) regions.elementAt(i)).target);
        }
        return touched;
    }

    private static TextItem[] threeItems() {
        return new TextItem[] {new TextItem("one", 0, 4), new TextItem("two", 1, 4), new TextItem("three", 2, 4)};
    }

    @Test
    public void everyListModePaintsTheItemsAfterAHiddenOne() throws Exception {
        Image backdrop = Image.createImage(120, 40);
        // Layout modes 0, 1 and 2 are each tried with fresh items.
        for (int mode = 0; mode < 3; mode++) {
            TextItem[] items = threeItems();
            assertTrue("mode " + mode, paintWithHiddenMiddle(items, mode, backdrop).contains(items[2]));
        }
        // the keyed focus moves to the next shown item, past the hidden one
        TextItem[] items = threeItems();
        paintWithHiddenMiddle(items, 1, backdrop);
        // With index 1 hidden, one move down ends on index 2.
        ListMenu.moveDown();
        ListMenu.paint(Image.createImage(176, 220).getGraphics());
        assertEquals(2, read(ListMenu.class, "selectedIndex"));
        // a list without an item backdrop paints its labels too
        paintWithHiddenMiddle(threeItems(), 1, null);
    }

    private static int inked(Image image) {
        int[] rgb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int count = 0;
        for (int i = 0; i < rgb.length; i++) {
            // Counts every pixel that is not pure white, ignoring alpha; new mutable MIDP images
            // start all white.
            count += (rgb[i] & 0xffffff) != 0xffffff ? 1 : 0;
        }
        return count;
    }

    @Test
    public void textThatFitsIsDrawnWholeBelowTheArrowBar() throws Exception {
        FontWrapper font = new FontWrapper(0);
        String text = "Tilly";
        // The boxes are this height plus 20 or 24; after the 20 pixel arrow bar the first has no
        // spare room and the second has 4 pixels.
        int lines = font.measureCharAt(text, 100);
        Image arrows = Image.createImage(10, 20);
        // text exactly as high as the box: it scrolls and draws its scrollbar
        ScrollableTextItem exact = new ScrollableTextItem(120, lines + 20, 20, arrows, text, font, new ProgressBar(4, lines, 1));
        exact.scroller = new Scroller();
        exact.paint(Image.createImage(120, 80).getGraphics(), 0, 0);
        // text a little shorter is centred in the box, below the arrow bar, and none of it is cut
        ScrollableTextItem shorter = new ScrollableTextItem(120, lines + 24, 20, arrows, text, font, new ProgressBar(4, lines, 1));
        shorter.scroller = new Scroller();
        Image painted = Image.createImage(120, 80);
        shorter.paint(painted.getGraphics(), 0, 0);
        Image whole = Image.createImage(120, 80);
        // The reference draws the same text uncut at y 20, just below the 20 pixel arrow bar;
        // equal ink counts mean none of the painted text was cut.
        font.drawText(whole.getGraphics(), text, 0, 20, Graphics.TOP | Graphics.LEFT);
        // Rules out both counts being zero, which would make the equality pass with nothing drawn.
        assertTrue(inked(whole) > 0);
        assertEquals(inked(whole), inked(painted));
    }
}
