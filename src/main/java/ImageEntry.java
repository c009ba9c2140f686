/*
 * Pairs a name with an icon image and remembers the MenuCanvas that created it.
 */
import javax.microedition.lcdui.Image;

class ImageEntry {

	public String name;
	public Image icon;
	final MenuCanvas owner;

	ImageEntry(MenuCanvas withOwner){
		owner = withOwner;
	}
}
