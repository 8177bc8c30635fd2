/*
 * A mutable holder for a shortcut screen's input; the HTTP listener reads text as the name,
 * thirdText as the prefix and secondText as the address.
 */
package v3;

/**
 * What a shortcut screen has typed: its type, texts and icon.
 */
public class RuleData {
    public int type;
    public String text;
    public String secondText;
    public String thirdText;

    // The icon the screens fall back to when none was chosen.
    public String iconEntryName = "ic_sh_radio_button_checked_48px";
}
