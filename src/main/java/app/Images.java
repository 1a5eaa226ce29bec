package app;

import javax.microedition.lcdui.Image;

/** The menu images, loaded once from resources. A missing image stays null. */
public final class Images
{
	public static Image logo;
	public static Image menuItemImage;
	public static Image menuItemFocusImage;
	public static Image menuBackground;
	public static Image button;
	public static Image selectedButton;

	/**
	 * Each new instance reloads all six images into the shared statics.
	 */
	public Images()
	{
		logo = load("/logo.png");
		menuItemImage = load("/menu-item.png");
		menuItemFocusImage = load("/menu-item-focus.png");
		menuBackground = load("/menu-background.png");
		button = load("/button.png");
		selectedButton = load("/button-selected.png");
	}

	/**
	 * Any load failure is logged and gives null, so callers must allow for a missing image.
	 */
	private static Image load(String name)
	{
		try
		{
			return Image.createImage(name);
		}
		catch (Exception e)
		{
			System.out.println("Prob in Image Load " + name + "=" + e);
			return null;
		}
	}
}
