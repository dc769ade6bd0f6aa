/*
 * Produces the fixed left-hand menu of the web pages as two strings: getStylesheet returns the CSS
 * and buildMenuHtml returns the matching markup, and the two are tied together by class names such
 * as navigationMenu, navigationMenuClick, smartphone and footer. buildMenuHtml writes a header
 * with an embedded icon and Build.MODEL, then one hidden radio and one link per destination, then
 * a footer. It marks the current page's radio as checked so that the stylesheet highlights that
 * page's link. Both methods are static and keep no state of their own. Each call reads AppSettings
 * afresh, the accent colour for the CSS and passwordProtection for the logout link, so the two can
 * be called in either order.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.os.Build;

import java.io.File;

//Class NavigationMenu generates and returns HTML content for navigation menu.

class NavigationMenu {

    // Method get stylesheet returns navigation menu stylesheet.
    static String getStylesheet() {
        // The accent color is read from AppSettings.ExplorerIcons each time this runs, so a theme change
        // shows on the next page built. The value is written after a literal "#", so it must hold
        // bare hex digits. The radios themselves are hidden by ".navigationMenuClick". The rule
        // ".navigationMenuClick:checked + a" styles only the anchor placed directly after a
        // checked radio, which is why buildMenuHtml always writes each radio immediately before
        // its link. The 200px menu width and the 200px left margin of .main must stay equal, or
        // page content slides under the fixed menu.
        return ".navigationMenu {\n" +
                "    height: 100%;\n" +
                "    width: 200px;\n" +
                "    position: fixed;\n" +
                "    top: 0;\n" +
                "    left: 0;\n" +
                "    background-color: #434343;\n" +
                "    padding-top: 20px;\n" +
                "    box-shadow: 5px 0px 5px #cccccc;\n" +
                "}\n" +
                ".navigationMenu a {\n" +
                "    padding: 8px 6px 8px 32px;\n" +
                "    text-decoration: none;\n" +
                "    font-size: 13px;\n" +
                "    color: #dddddd;\n" +
                "    display: block;\n" +
                "}\n" +
                ".navigationMenu a:hover {\n" +
                "    background-color: #565656;\n" +
                "}\n" +
                ".navigationMenuClick {\n" +
                "    display:none;\n" +
                "}\n" +
                ".navigationMenuClick:checked + a {\n" +
                "    display: block;\n" +
                "    background-color: #353535;\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                ".smartphone {\n" +
                "   display: flex;\n" +
                "   align-items:center;\n" +
                "   padding-left: 15px;\n" +
                "   padding-bottom: 15px;  \n" +
                "   font-family: \"Open Sans\", sans-serif;\n" +
                "   font-size: 14px;\n" +
                "   color: #dddddd;\n" +
                "}\n" +
                ".main {\n" +
                "    margin-left: 200px;\n" +
                "}\n" +
                ".footer {\n" +
                "   position:fixed;\n" +
                "   bottom:0;\n" +
                "   padding: 8px 6px 10px 32px;\n" +
                "   font-family: \"Open Sans\", sans-serif;\n" +
                "   font-size: 12px;\n" +
                "   color: #dddddd;\n" +
                "   display: flex;\n" +
                "   align-items:center;\n" +
                "   background-color: #434343;\n" +
                "   cursor:pointer;" +
                "}" +
                ".footer:hover {\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}";
    }

    // Method build menu html build navigation menu HTML.
    static String buildMenuHtml(Context context, Boolean internalActive, Boolean externalActive, Boolean deviceActive, Boolean settingsActive, Boolean aboutActive) {
        // Check if external drive is present
        Boolean externalDrivePresent = false;
        // getExternalFilesDirs returns one app-specific directory per shared storage volume, with
        // the primary volume at index 0 and a null entry for a volume that is not currently
        // available. Only the entry at index 1 is examined, so the second volume alone decides
        // whether an SD card link is offered, and any entries after it make no difference to the
        // menu.
        File[] files = context.getExternalFilesDirs(null);
        // Each test guards the next: the null check comes before reading length, and length > 1
        // comes before indexing files[1], so the expression never indexes past the array. For
        // example, a device with only built-in storage returns an array of length 1 and the flag
        // stays false. A device whose card is removed may return length 2 with files[1] null,
        // which also leaves it false.
        if ((files != null) && (files.length > 1) && (files[1] != null)) {
            // externalDrivePresent is computed once per call and read by every branch below, so
            // the SD card link is either written in whichever branch runs or left out entirely.
            // The check runs again on each call, so a card inserted or removed between page loads
            // shows up in the next menu built.
            externalDrivePresent = true;
        }
        // Build navigation menu.
        // Check which navigation option is active.
        String navigationMenuHtml = "<div class=\"navigationMenu\">\n" +
                "<div class=\"smartphone\">\n" +
                "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gsIFhY3mbLGzQAABqNJREFUeNrtnU+IG1Ucx3+/abKd9S9CS1vrppvMJN1tQxErFg8ii9CDh+rFgyBe9FDBm3gSBA+e9aRnPZUKXgqKZ7EVUSg6WJudlz+TpgtFa2vt/svM+3loJ05eZvJnd5POy/6+kENmJ29m3uf9/r33kgVgsVgsFmtrwnFfwHGcGdM0zyLim0R0HBFNjfrHJ6IqIp7f2Nj49NixY39pDUQIkSOiC4h4YgoG7w3DMF7J5/M/agnEcZxHZmdnLwFAeYo8yu0gCE6WSiUxrgtkxtWwaZrvqTCIiADgljb+HPFRpY8eNwzjEwA4o5WFEBFWq9UGAMxFDp/b2Nh4dxJ+eKfked7s5ubm+4j4UeTZZCaTeWp+fn5FGyC1Wu2glDJ6w/9ks9mDuVxuTUc/JYS4CADPRw6dsSzrwjiuZYyj0SAI9isW87uuMO7rV8WVHRzXhYwJPZCvcyQnIhl9L6XM6A6E9aCzLMXEzatXrxY07qfHpgoIADybyWQEj392WQyEpYHLIqJ1RLyucT/tm1QcmVQM+dmyrBd0peG67meI+A67LI4hLAbCYiAMhMVAGAiLgTAQFgNhICwGwmIgDIQ1nDK63jgRQbVa7byXUgIiQrPZhKWlJQYyCXmeB+12GwCgCwYAgGHcM/ZcLgeu6wLivT2AlmUxkJ3WlStXIJvNwubmZqej+yk8h4hACKEVmNTHENd1YWZmBhBxKBhJYFzXhXt7vRnIlmOEEKIvBCLqvKLv48AgIgghwHEcdlk7DYOIABHBtu2ev9VqNQiCoMtComBM0wQhRGpdWCqBVKvVRBie5/XNovL5fFc7YfYVhRJa0qgucFcCcV039ngQBFAqlUZqq1AodCxGhRIGewbSR5VKJXbUJsFYWVmB1dXVzogPggAWFhZ6LMZxHDBNs6ft5eVlKBaLDCRJe/bs6Tnm+z4cPXq065gQAogIVldXu4I2InZqkGiMKJfL0Gq1YG1trQNlK1nbrsqyPM/ryZCIKBZGXMBWO1lNcw8fPgyGYfRcI22uKzVA2u12VycTETSbzaHiS1INonZ2oVDoAZm22iS1dQgidmVTSZlXtBZROzd0YYMApAlKKoDEdUhYS4SSUvacI6UE27Y7r7hzVKlWh4hQq9U4qKt1R89IMYy+LkpK2ZMhlUolqFQqXclBnJXEtcUWonR+UoCOvqJKSldLpVKs60pqJylBYJc1ZsC6KBV3PqrLGARwVMDssrbQwdFz+gXiRqMRW88MyugYSETXrl2LzbIsywLLsmJndaWU0Gg0emD4vh9bz4RtFQqFHkBxMwS7OstaWlrqWnaNiwNxo9j3/a4MSi0uo+2HqtfrPefU63W2kEFuQ32ftH4xKINSP6fWNyowBhKxCNWVqPVDnLvpF3cMw+iCVKvVeOpkWOXz+VgricaJcJVwmCSg2Wx2LVYRUWw2pVbuHEOUQK26Ht/3wXEcKJf//3G6EEq9Xu+4oNDCstks5HK5oWYD1PkyBqKoWCzGTnOYpgkrKytw6NChkVPV6FYg9Xga19VTV9JalhU79XH37t2R1y6EELGzxGldT08lEESEdrsdCyUc7eGKYT8QSROKYZHJu05G0OLiYuLmhKROD4FFl2iTZgTSto6eeiBh1hX1/4PqlEFxJYSV9i2lqd7bG3bw8vLytny+DiC0ABLNvkI3FbqdYQCFK4ppDeDaAlGnQYgIarVap26J7kSUUkKr1dL2OyJafmFHpxGvfdq728VAGAiLgTAQFgNhICwGwkBYDISBsBgIK1GT+g87C67rnte1kxDxmakCAgD7EPE1Hv/sshgISwOXRUR/GIbxoa6dJKV8GxFPT1MM+bNQKHylKxDXdZemykJ2qFNeQsQ3iOjhEbIjn4i+s237C3ZZO6hKpWIh4jcAMLOFX5V73XXdO7Ztf81Bfadu0jBKADCzjSaOc5bVPUq3tU1kfX39eyK6vMWP3wCAczudp2jlshDxtpJl2USEiLilBymXy/86jnNq7969Jw3DGDqGSCl93/d/WVxcvLPN55mPgawPEM/zrs/Nzf2NiE/cf6ADQogPiOjjbUDZBIBLDyCZeJmITitG/tvYvMm4GhZCfA4AZ9XDRJSeX3oZrP0AcCLqconoJ9u2T2kHpNFoPOn7/uX7DzUVIqIAAF60bfsH7YL6kSNHrkspXyWim1PCow0Ab40TxtizrGKxeJGIngaAL4loVWOr+NYwjOcmUWBObNdyq9V6aG1trQAAB1CT3dJSypuZTKaaz+dvAYvFYrFYKdd/kvIvMlqrdkkAAAAASUVORK5CYII=\" height=\"26\" width=\"26\" alt=\"\" />\n" +
                Build.MODEL + "</div>\n";

        // The five flags are tested in a fixed order (internal, external, device, settings,
        // about), and only the first true one picks a branch. If internalActive and settingsActive
        // are both true, Internal memory is the highlighted item. Each flag is unboxed when its
        // test is reached, so a null flag reached before a true one throws. When all five are
        // false, no branch runs and the menu holds only the header and footer. Every branch writes
        // the same links in the same order and differs only in which radio carries checked="true".
        if (internalActive){
            // Add select internal memory option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickInternal\" checked=\"true\"/><a class=\"item\" for=\"clickInternal\" href=\"/?internal=true\">" + context.getResources().getString(R.string.internal_memory) + "</a>\n";

            // If external drive is present add select external drive option
            if (externalDrivePresent) {
                // In the internal branch the SD card radio is left unchecked, so only the Internal
                // memory radio written just above is checked. Both storage links point at the root
                // path; this one carries internal=false in the query string, the counterpart of
                // internal=true on the Internal memory link. Labels here and in every branch come
                // from context.getResources().getString, so the text follows the locale of the
                // Context passed in.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickExternal\" /><a class=\"item\" for=\"clickExternal\" href=\"/?internal=false\">" + context.getResources().getString(R.string.sd_card) + "</a>\n";
            }

            // Add select device option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option2\" id=\"clickDevice\" /><a class=\"item\" for=\"clickDevice\" href=\"/device\">" + context.getResources().getString(R.string.device) + "</a>\n";
            // Add select settings option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option3\" id=\"clickSettings\" /><a class=\"item\" for=\"clickSettings\" href=\"/settings\">" + context.getResources().getString(R.string.settings) + "</a>\n";
            // The About link is written in every branch, unlike the SD card link, which needs a
            // second volume, and the logout link, which needs passwordProtection 1.
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option4\" id=\"clickAbout\" /><a class=\"item\" for=\"clickAbout\" href=\"/about\">" + context.getResources().getString(R.string.about) + "</a>\n";

            // Add logout option if login is required
            if (AppSettings.passwordProtection.intValue() == 1) {
                // Logout appears only when passwordProtection is exactly 1; any other value, including 0,
                // leaves it out. passwordProtection is read through intValue, so it must not be null when
                // this line is reached.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option5\" id=\"clickLogout\" /><a class=\"item\" for=\"clickLogout\" href=\"/logout\">" + context.getResources().getString(R.string.logout) + "</a>\n";
            }

        } else if (externalActive){
            // Add select internal memory option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickInternal\" /><a class=\"item\" for=\"clickInternal\" href=\"/?internal=true\">" + context.getResources().getString(R.string.internal_memory) + "</a>\n";
            // If external drive is present add select external drive option
            if (externalDrivePresent) {
                // Here the SD card radio carries checked="true" and the Internal memory radio
                // above does not. This line sits inside the externalDrivePresent test. A call with
                // externalActive true on a device whose second volume is absent therefore writes
                // no checked radio at all, and the stylesheet then highlights no link.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickExternal\" checked=\"true\"/><a class=\"item\" for=\"clickExternal\" href=\"/?internal=false\">" + context.getResources().getString(R.string.sd_card) + "</a>\n";
            }
            // Add select device option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option2\" id=\"clickDevice\" /><a class=\"item\" for=\"clickDevice\" href=\"/device\">" + context.getResources().getString(R.string.device) + "</a>\n";
            // Add select settings option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option3\" id=\"clickSettings\" /><a class=\"item\" for=\"clickSettings\" href=\"/settings\">" + context.getResources().getString(R.string.settings) + "</a>\n";
            // About follows Settings in every branch, so the link order stays the same whichever
            // page is active. Here none of Device, Settings or About is checked, which leaves the
            // SD card radio as the only checked one, and only when it was written.
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option4\" id=\"clickAbout\" /><a class=\"item\" for=\"clickAbout\" href=\"/about\">" + context.getResources().getString(R.string.about) + "</a>\n";

            // Add logout option if login is required
            if (AppSettings.passwordProtection.intValue() == 1) {
                // The same passwordProtection rule applies as in the internal branch: the value 1 adds the
                // logout link after About.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option5\" id=\"clickLogout\" /><a class=\"item\" for=\"clickLogout\" href=\"/logout\">" + context.getResources().getString(R.string.logout) + "</a>\n";
            }

        } else if (deviceActive){
            // Add select internal memory option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickInternal\" /><a class=\"item\" for=\"clickInternal\" href=\"/?internal=true\">" + context.getResources().getString(R.string.internal_memory) + "</a>\n";
            // If external drive is present add select external drive option
            if (externalDrivePresent) {
                // In the device branch both storage links are written unchecked. The SD card one
                // still depends on externalDrivePresent, so the Device link sits directly under
                // Internal memory when no second volume is found, and one place lower when it is.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickExternal\" /><a class=\"item\" for=\"clickExternal\" href=\"/?internal=false\">" + context.getResources().getString(R.string.sd_card) + "</a>\n";
            }
            // Add select device option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option2\" id=\"clickDevice\" checked=\"true\"/><a class=\"item\" for=\"clickDevice\" href=\"/device\">" + context.getResources().getString(R.string.device) + "</a>\n";
            // Add select settings option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option3\" id=\"clickSettings\"/><a class=\"item\" for=\"clickSettings\" href=\"/settings\">" + context.getResources().getString(R.string.settings) + "</a>\n";
            // Add select about option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option4\" id=\"clickAbout\"/><a class=\"item\" for=\"clickAbout\" href=\"/about\">" + context.getResources().getString(R.string.about) + "</a>\n";

            // Add logout option if login is required
            if (AppSettings.passwordProtection.intValue() == 1) {
                // The device branch applies the same passwordProtection test as the branches
                // above. The logout radio is never checked in any branch, because no flag selects
                // a logout page. Its link is therefore styled only by the plain .navigationMenu a
                // rules and gets the hover colour but never the accent highlight.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option5\" id=\"clickLogout\" /><a class=\"item\" for=\"clickLogout\" href=\"/logout\">" + context.getResources().getString(R.string.logout) + "</a>\n";
            }

        } else if (settingsActive){
            // Add select internal memory option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickInternal\" /><a class=\"item\" for=\"clickInternal\" href=\"/?internal=true\">" + context.getResources().getString(R.string.internal_memory) + "</a>\n";
            // If external drive is present add select external drive option
            if (externalDrivePresent) {
                // The settings branch leaves both storage radios unchecked. The SD card link is
                // still gated by the externalDrivePresent result computed at the start of the
                // call, so whether it appears never depends on which page is active, only on the
                // second storage volume.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickExternal\" /><a class=\"item\" for=\"clickExternal\" href=\"/?internal=false\">" + context.getResources().getString(R.string.sd_card) + "</a>\n";
            }
            // Add select device option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option2\" id=\"clickDevice\" /><a class=\"item\" for=\"clickDevice\" href=\"/device\">" + context.getResources().getString(R.string.device) + "</a>\n";
            // Add select settings option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option3\" id=\"clickSettings\" checked=\"true\"/><a class=\"item\" for=\"clickSettings\" href=\"/settings\">" + context.getResources().getString(R.string.settings) + "</a>\n";
            // About is written unchecked here because Settings, just above, holds the checked
            // state. Radios sharing the name optionsRadios form one group, so a browser keeps at
            // most one of them checked, and each branch writes checked="true" on at most one of
            // them.
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option4\" id=\"clickAbout\" /><a class=\"item\" for=\"clickAbout\" href=\"/about\">" + context.getResources().getString(R.string.about) + "</a>\n";

            // Add logout option if login is required
            if (AppSettings.passwordProtection.intValue() == 1) {
                // passwordProtection 1 adds logout as the last link, as in the other branches that write
                // it.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option5\" id=\"clickLogout\" /><a class=\"item\" for=\"clickLogout\" href=\"/logout\">" + context.getResources().getString(R.string.logout) + "</a>\n";
            }

        } else if (aboutActive){
            // Add select internal memory option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickInternal\" /><a class=\"item\" for=\"clickInternal\" href=\"/?internal=true\">" + context.getResources().getString(R.string.internal_memory) + "</a>\n";
            // If external drive is present add select external drive option
            if (externalDrivePresent) {
                // The about branch is the last test of the chain and is reached only when the
                // first four flags are all false. Its storage, Device and Settings links are
                // written unchecked, with the SD card link again dependent on
                // externalDrivePresent.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option1\" id=\"clickExternal\" /><a class=\"item\" for=\"clickExternal\" href=\"/?internal=false\">" + context.getResources().getString(R.string.sd_card) + "</a>\n";
            }
            // Add select device option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option2\" id=\"clickDevice\" /><a class=\"item\" for=\"clickDevice\" href=\"/device\">" + context.getResources().getString(R.string.device) + "</a>\n";
            // Add select settings option
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option3\" id=\"clickSettings\"/><a class=\"item\" for=\"clickSettings\" href=\"/settings\">" + context.getResources().getString(R.string.settings) + "</a>\n";
            // About is the checked radio in this branch, so its link takes the accent colour and
            // right border from the stylesheet's :checked rule. The other links keep the default
            // grey text on the dark menu background.
            navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option4\" id=\"clickAbout\" checked=\"true\"/><a class=\"item\" for=\"clickAbout\" href=\"/about\">" + context.getResources().getString(R.string.about) + "</a>\n";

            // Add logout option if login is required
            if (AppSettings.passwordProtection.intValue() == 1) {
                // As in every other branch, the logout link is appended last and only when
                // passwordProtection is 1. After this the chain ends, and the footer and the
                // closing tag of the outer navigationMenu div are added whichever branch ran.
                navigationMenuHtml = navigationMenuHtml + "<input type=\"radio\" class=\"navigationMenuClick\" name=\"optionsRadios\" value=\"option5\" id=\"clickLogout\" /><a class=\"item\" for=\"clickLogout\" href=\"/logout\">" + context.getResources().getString(R.string.logout) + "</a>\n";
            }

        }
        // Add information about developer
        navigationMenuHtml = navigationMenuHtml + "<div class=\"footer\" onclick =\"location='https://play.google.com/store/apps/dev?id=DEVELOPER_ID'\">\n" +
                  context.getResources().getString(R.string.developed_by) + "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAYAAADDPmHLAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4QMTESggbxenAwAAAB1pVFh0Q29tbWVudAAAAAAAQ3JlYXRlZCB3aXRoIEdJTVBkLmUHAAAYxElEQVR42u2daWyc13WGn0sOF8miaUm2NlqyZGsXZe0y5WhxJNmWd8d2ZLdBmhQomhTpj/wqUKCIW8AFirRAi7gtgiJoUtuIYzu2E8mLZO0rtYvaF2olRe3UvnE9/XHfCb9MZobDRTJJ3QMMtMzMN/Pds77vOfcOBAkSJEiQIEGCBAkSJEiQIEGCBAkSJEiQIEGCBAkSJEiQIEGCBAkSpOuIC0vQOcTMegBPA/nAR8652va4biwsbYdXvANGAa8C3we6y3Hfa4/rZ4Ul7tDK7wVMB14CRgIngQZgvpk9GFJA11X8fVL440CeIvVZ4AbwA2A48G/OuZ+GFNC1FN8NmAV8AzDgJnAeOADsAi4BPYE/B542s0XOuZ3BALpGnp+kIu9V4ChwEFgL7AcqnXOm134M3Ac8Csw2s93OucZgAJ1X+Q8DU4H5UuwNefwXQKlzruGPcrZzVWa2Rq8br2ixJhhA51N8gQq8bwJDVd1vlDJLnXMX07y9FDgD9Abmmdl259y1YACdQ/F5wDjgRYXx88A5hfpPnHPHm63cnbtlZteAC4oCTwGfBAPo2IrPAiYCI+TxjwNVwEKgDDjewlxeqcLwHmCWmW1wzp0MBtAxld8P+BbwGnAROAbsAD4D1jrnalqM350zMzsAPAJMA+aY2XvxYjEYQMdQfA/gIeB1YK4gXAWwCNjunKtuE4nj3FEzWw8UAWPxjOHeFl0jqOm2KD4XmK1cXwc8iOfw9wJLnHMH2vGz7hESeFmR5T9a0icIEaD98XwxMAeYIqh2XHj+ILAvEda1VZxz181ss7x/nArLLcEA7rzyi4AXgHnA/UC5lL8c2Oycq0thMAOAs8meb4FcBk4BM/AM4SHn3KVgAHcuz8+Sx08H6oF1wAJgbyo8b2Z9gJlCA18CS9oQBRrNbJMiwAigRHVGMIDbqPhsPH07Twt+Srj8K2Cxc66ymUvci2/q9AGeMrMTzrl9bfhKx5Vmxosc2uucqwgGcHuUPxBP304HhuFbtBuB7cDWDPH8SRlNbzwF/JiZlTvn6lsZBczMVur7PAa8YmY/a+67BANomeILFWbHAoPx8xTb8fTtqmR4XgTQJKAm2rlzzt0ws72KHsMF5Y4DK9qQCo6b2RfAw3iKeYMewQDaAWpNUX7tqfBdAWwCDqXC84oU38bTvtvM7C3n3IXIS3YobE9VFHjazLY656604evuxTeTpgJzzWyPc+5qMIDWKT6GZ9mmCWZV4pswlcCKVNSrIsUUKb4E6AXckpdfiHjsLTNbCDynVFCkonBRG6LAJTP7HZCDZwlnAp8HA2g5nh8s750O9ACuA6uAxcC5ZLlaBNBEwcGpIoAuAL8DVsszE+WQFD5W/55vZvsyaQqlkT0yvAnAdDPb5Jw7l9RggrqTwrNX8Q2bCUBf5fmPVN3fSmEww4DnFS3uB2oFCZcBv3bOnU7zmQ8Cfw88q/e8DbzdUl4/4Zqj8ONj3YHVzrn3QgRIv2Dd8Czei1LiFRVQFcAXqSCV8vwMoB9+oqcXfn7vt8A659zBDML2CTPbiJ8DrBE0bDGvn3DNfWa2QlFsvpntcs7tCAaQHM8PU9geD/THd+zWAh8656pSvC9X1fYr+GbPVhWHC+rq6hbn5ORsayGk+1xpZ6IKzWlmdrC1sFBSKqMcJW5gX2KfIHaXK38kvkvXH8gFGgXDVgAbUi2+meXL60dK6VnC9cuABbm5uVcziTjOuZsRj602s1Xy/lNKPxW0gCFU+roYp5Wdc2cVBYaoGCxTDXN3G4CZ3SvFf0deV6aFPgbszmC8qhYowFPAWXrf/2TCvAkh/Jn/q61M6Ayuk06eEZnjNO51PgOYWgL8hQip/448/aUKzNeAF82sNAozs+4yxeeb2QgVefNpatcuA75yzm3IZLZO7NomQcJGYfiRGXz2ZOAt4J8E9x4T1Ixftx7fROqnaw4Smkh1zSwzmwr8BPhb4AngO2Y2OHLNa4poVwRNZ911ESDC2z+uIq1QT/0G37TZ3IqKuwr4VEbUG+hnZvcmkjj67AeB0Sowp8pwjuHHvxsTjKvCzBYIw58HnlUtcChJ+pqHnzuIAdkqPlcDiSloDfA+8Aa+77DdOXfirjAAecNcKb9Q3nAIP0+3O02bNleKjeHn7s5EWTxx7+v1zx5KCSPMbEtkhn+QDG+ivHqslP6JIGWqiaClMpo4mTPWzI6o69dTOf0N/NxBve7liO5tU5KZg556XTf88EiJmX3snLNYF1Z8PC++DgwUIXMQ362rSIHn78Hz8k4VfjctXj5w3sx+FW2uiM+/qtD6kJRdY2bHZXAz5OG1MqKvFHG2pWvSOOcumFmp8nahlH1ZrediFa3XdD/rpPijzrkbSZDKk0I4I5TyTwFX4kbquqDi8wXnxgre3SsadoNweWWS93RXiH5UBNANQafr8qx7ZAhvJ45zaZFnKMoUALv1eQXy+gLVCweBskzHtXQfP1RBeB9+m1i9jGmg2MXtwJpElk8NqPh8QokiVH/VOp8659Z2uRpAYfthWfyD8t580bfbgQPJ8ryZDZG3jlIerZE3H5QBlIkX6AfEzMxFr+OcqzWzg/LMOim8QY89CvkHEppAmRA5t8xsg/I8MuZSef5qcRRHktzPMHETTyqFHBbHcJIkHUvXRZRfBIyR4h7Cb7TYq1yfct7ezGaoiOqD34W7RzDqBr7hcwloVL7PAixVsahqvETVdm8VcMvixVYr7ytLFPF8fB/hM/wGki2J96Ta4AnVBUUy5FPC/RtSjYjFOrni84AHFO7HyKBv1NfXH4rFYlvSba+Swp6W8k2RYhVQlWxwM4MhjwMqzoYrRFe2VPlmFouSTyr6PlZVvwY/YlaTxEhG6V4e13qcx88irmyOio51UsXHhLuLBesK5HlrgJM5OTkXMkAGL4sEOqLFWteaDRoRZV02s7P4wxxM1GtZJr2AyHDoEDO76JzbE7nufjOrSuzp6z0Pah1+IM4gT4XmbwVtm51MinVC5T8kLD1RFfZuhcXDmbRQVVy9oOo6WwXairZ03iKyW4Y4SUXXSTP7x3R8vpn1FtQr0p9HNBpWGzGCq0lS3lylu2MqUneL9fs8EQ10CQPQQo0Wpz1QBd5WPQ63YN5+lKr248r3q1uqfDPLUdS5mFAQnjOzD5VWuuHbw18A61PQ0fPkwZeFVooUkXJV7SejkZ9Snh+p4vQI8DNByzMtXddYJ1D8PcKwU/G9+Xr8xodDuukrLbiWAybj+/WngeWZzs9H8m2xoOJNGVBiuikV2TJQzNzjYt5uRoznMUG0mao7KoG82traheXl5XuLi4trk0DN8aKwnxPaqAKWXbt2bUlBQcGZ1q5vrAMrPkeKf0w49jJQrcXa3JqdsPjhiIe1eFeBEy34PqOk2Ff1vkP6/yUJhdtNM/tUXjwI33CqBD6IXGOmQncpvuN3FDial5d3KQW0je8tHCBkskrQbn1BQUFb2sUdzwB004/I0gdLUWVa9DOqrhvb8BFZ8tqz8uLmvk98Quh5KbJcESRO1Z4jYSuWc263mfUFvocf/OxlZmOE5QeKI3hQilyfrHbRjuKpMpjZIoMOAL8CFrX2QIgObQBmNgDfrYrj+tPAPi3wiTYqPs7ZDxJcrNWiXk/zfYY3Njb+MCsr60Xl9MPy2r6ROuRRMzudBPIdVJ0xQgocoPsZJe5+DX5reH3CZ96n2uBZoYmTSjXb8B3LE+255rEOovh7RWI8o/xaphteD+x3zqVTUi8t8K4Mdt3WKvzH5/rf179TyaCsrKwSvWa74NVOKf6vBEH7AcMF1aIFYaWZ7VTRFlP62igPXp3owcrzTwhGlgjhbMdz/budc8dux9rHvmbFx8S/P6u8WC/P+Vw33dwgxAjgx8L0/2Vm/5LEo4rE4J0URKvSZzlFg21pPiK+6WMPsDBCLF0xsyUqzJBBnRQcjcoS3d8o0bfLolNAkZQ3WunieUWli/iTQz7CnyPQeLt0EPsalT9U+W2WvLFW1r4M39LM5Kav4RsvqwWLJsnL4uhhFv5kjnIz+3fnXJ3Imnzl4elmtjRVPtWY1k+BC0mg4m5RvnPEvlVrV260ILxkZu+q7viTXoTy/GzxElNklKuAD2QsV2+3HmJfU7iPe/04sVfxHvnKdOE+iYKqzGwd8DciRa6aWbmuO0uf00uEzwPy0lJV4P1E3Y4WGZTqM6pT/P9NM4t3FvP0WSsTkUUyJlDhfrK+57flAFXArxVpTtwpfcTuoOK7K7+PEVEyRhX+/6oYai2WXS/E0APPw/9EkeCKOPE1igpn9foKvecV4en4psyLrUhfQwT3qnTNcxnwCEP0/eYI1cR7+p8q3NuddMjYHVB8trDso/h5+26CUyvwky972nLTzrmTZvZbeVKequ2rYsjWKJRWR15fb2afK2JUqNIeZWabMz2kQXsIJuuRrZy9P10vQRT2OL0nH7jS0NBwJjs7+1NSTCZ1egMws/6qbB/Rf2VHINDB9rhpMxuuMH9JC9tNn/FOqt6Ac26XmX2ioitf0Simca4bzXzew0ov9+lxBn++3/4Ur79fZNbjNM0aHAY+y87O3pdYFHYJAxA0m4tv2BTI027hefvVLcnzGUi+DKBc/35AHpndzPtW45soRYoYk4Es1RBnosWcolhfmsa8+uEnjKoVYfYkWYM8wblxKnYLhCp+h+/Pn+oIEDzWzorPF+SZBPylPGSDPHKLc+7sbbiHvaJ4ryn899B9jTOzY6nQhHOuxswWqwiM8/ajVI1Xm9kZpYceql3GCmlkiwuoUBTblSTlDRX+Hyq0EVO6W4EfCzM6iLh2Uny2ipvJyvW5WrwTwJeZ9MQzoIe709Qlq42mDzPLEcTrKXQxWdDr7cRx6iTXzhEfMFj07DAZUo0iSy8VrfVarwPAu6dPn17Vv3//60nS0RzVPIMU6jfJuDZ/XXn+tkYAbY58Cn8iRa1yYpUg0a627G2T4kfIC/OEu2sE944B551ztZGtUBfNbL8U2YjfX3cqXcqR4RzB9weuyXBMj4MygB6qMcrxQ5iVCd+zL00dvnmifLeLCCpNNoHc6SOAsOx0eVuxFFWqHLexrcWNTtPuj98j1w3P2d/Qn0PlqVXAe9GBS41OPycPLFSBti3Dz8zBT/8WSemN+IbRKRlbXZLXjxeFPVIwsLcUvzjdlvBOawAK9wMV8merOLqqvLgkzakZuS0YiS4UTu8mBVQJOtbos2eq2MtSYfnrKAQT5HpJEe4YLez7Z/D9suTxU/DTt/HJpEUylsMdKc+3SwqQ4ovlVZMiHhJv2iT95Qq9ryfQX0XZ1QwIlmJ5+FF8Y2hPxHiOmNl55frBMoZD/PGPJsRP4HpU3/FpM/soySTtvUBucz2HJDBwhiDkdT324fsX29v7JNAOYQC66dmy+iuqhMvwbdryVASIcnhfVdclev3iZj5usAxsILDUObc9Sd7eoxRRpO8zRWze6UhePyYksllF3bYIVIyPmL0CZJvZL5qrVdSmnaMc30fRaCdNHctLdEKJZRCKnxeOHaQi6TC+YbGruaEEzdPXKlo8AAwzs0rn3N40oXWYsP1uUbjJXjNYSr0oA4hvyIjm3K2iWCfgBzhqNKlzRMTUS6KOrylnH05TFwzHb70uUZF7VMa8rKPg+XY1AIXh8fg263hVwGe0oEsyOAUzagTnzawhUm88ZGb7U+DzXBV4+fgW7I2EaDJYhWGJvPCSOIa9ibWHZurf0bVejqSvChlPTxlQGX861xedtx8uhDNEil+uYvdQZ8nzGRuAFvlRLdYEwalz+HHjHQr3relN79BCzlAkqZCCkxWl8evfjOyyLWxoaHgmOzt7rjz1lL7XTkWiVGRPpZn9Xhh+rNJKEX6Ua6fua2siTBOFPY6mI96GKpV8iR9EraWLSGIEmI/fiXpADNs2kTmlKbZRZwHdmqN2pYgjMqpC4CUzO5mkA5ct9vAeYJCaLuOBQdnZ2TMFtY4pBZ1MskvGAdkJPfktZnYCPxdQFEEOZc65w0mg5zdo2uh5QRHi98COlhSLnc4AtHiFCrHHlIP3pxq7FgFUIsp1kxi/dEzXSnnVNHnVNPzMfFRqZHB9VDO8pIhUI8W9A/w+Tet4khjD1QkGeNrMfi7PtxR4fooeQxSFNsoRTrTxzL7OYQAq2BaJ2Omj564nUXxPeUkcgo3DT7SMM7P3U1Gvmo7ZotfmAC+Y2YGoF6p6P6wIkC+iqVoKPUea1rEgXbEKzdOJ9LPeV5skYgzHdyyHiXcYoMp+jfB8I11YYgmLVCEj+JEg0nXl76iMxbdD40XZZYXtF4DedXV1i2Kx2NIUsGo5vqP2DYXzWWZ2NGGRD6lqz1J1vxm/rbmxGQZvnq49GFgmWGhp3hOnb59Qaog3eT7Ej6Td5C6QZChgqRZyIrBbCxntke/Bz6tPkncekmcVA+NjsdhgoIcOJjyQYGA3NbwxRqlmppDFgYRwvZemOcEG5ePLKRTZXcp/Uv2CtUIFlgbPx88Lmqw12K/vsbor5vkWGYBz7orapNOk6AOCPfHnq3VwwXjVDJeBdxVCX4+E1GkaiDyUwBeUqYj7a/x+uDFmdjyhEo9P8PYREmm4detWdV5e3h8OTlQvYqiiUbE8uAL4OBkHr9eXKLLFD36uUK2zoq0dy84qLg3t+2MVYDuA30RxtiZuX8NvezqFn5f/TB71jLz2/gh/8Bl+371FuPo3dbkqFXZbEr7DYMHGmCJBCb47d0IGMlnp6BEVrdvEUSTWIE5bsp7R/cTp2+VCA+e6Ap5vVyLIOddgZl9GMPN0cemm56+b2TZ8G/i6lDDIObdZ4Xso/jDERxQlXgQqzWy9c65aP2zwjmqBPsBUMzschYXOuWOCmQPwnca+QgY38K3WWYogx/ETxVsTB04iZ//EIWSOjGijXl/LXS6xNNh9r5ktU5X/hmjW1Qm1wFqxZA6YaWYfiBPYYWZ1eu8AGcHrwDEpfoUq7T4q9nKkoNKE7xBv/OQpXD9A0xl422naIVyeoPh8paSh+JMzHhaK+Epw9QxBUqeABMgX/8nTPcA/JLRd+wHf10LX4Qcx/6DELVu25EyaNGmwQu/3lM8r8btePsH3zmfIEHKA/0tzKneBPD7OF9xMJKAUMcapuo9fcwJ+KmeByBwLas/QALSoxVLeSOA/nXOLE56fJcKmm0Lrh0nOqyvE76V7Ufn8gkigLYoQ04QMlgK/bM0UkWDdk7rO/aoV4hs0O+Q4VkeQTM4KPqjK3QEz5IlR2SLa+JIiwfQk6eQy/hSLt4QqagTzvqs/T4vB+6au0RLFdzOzaeIuvi/l71C4X+icWx+U34oaIKK8Wv0c2Th8I+ePfoNGBeEK5fmBwAR1+yoSrlMHLDGzHUoJIxWme0hpl/Gt2dlqGV9vRvE99F1mCgY24BtF6/DbqE8H9baDAUh5VWa2WiF8ZJLfoDmusD5aBdtsM3s3xXFrZ81suQq4scrXQ1XlF4pH2CiIlgqiTsQPZzwn/H+Jpl/fLA95vp0NQLJDsG+MUsGnEVhYr+3SvZTTi/FNlVR9gUYhgmoZzEj8jplT+D1yJ1Iof4Tw/OQIelglnqG0jb+uEYrADPLtHDznf1zkzZGE51/Fz+pl4wckF2YQyp0MYKxC+LYk26jvE1p4QzTuRXyzZjP+uJSrQZW3PwLEC77HpLBLOhUj2pNfL8ZuFn6657wq+3TpxYB96gwmDm3mKpJMlPL746dyFuAp37NBhbcfBSRW81/im0D9FLajz5+SZ9Ypp7+ic38yufYflP/mm29m6dDjHwgpzFBqWQj8HfDzoPyvJwKAn8EbKlJmoJldTRiMXN7Y2DgxKyurWNX+XPwgR6ZpZkAkyvwQP3K9DD+VsyLQt1+zAajg2yTSpURh+b3I89f0kycP4GfxhpnZQ81N1WhMezK+WzdaBWQ5/lClL9r4e7pB2jECxH+l+kQ8P5vZjoRdsmV4rn4mnocvFrZPtnEk/hNs8/At5jF42vkz/EaLI0FNHcwAJBvxffWXgWsq4mrj+VzkkQMuXblyZUNhYWFjEjwf9/j4vgNU4P0Sv7+wMaioA4uZvWZmVWa2y8yeTvJ8bor3DTSzH5nZCjM7bmYHzewjM5uvSeAgnSACgGfeFqgWmGNmG4QU4qkicQizlwq8efL67jSdEPZBaNN2MgPQjyR8iO8TPKO8/34Sj89RPTBbRE4OTW3htXfrOFZXiADgh0SW4jeVzFMUOCrFO9UJE/BzBd3xs35l4gvWhTzfyQ1A42Mf4Pn/mcB3zewt/LDHaIX8Ivy8wB48Rbwm4PmuEwHi27VX4jt0r+JPBOuPbw4dxo9zrcXP9wcGrwNJu/1snCZy/lXFXTWeDj4pIqfMOVcVlrvrw8JvmdlhM9tpZv9sZrNUBwTpyikgIgvwreB6/Iz+9bDEQYIECRIkSJAgQYIECRIkSJAgQYIECRIkSJAgQYIECRIkSJAgQYIECRIkyB2R/wflOzfDQr64tgAAAABJRU5ErkJggg==\" height=\"50\" width=\"50\" alt=\"\" />\n" +
                  "</div>\n";
        // Return html content as a string.
        return navigationMenuHtml + "</div>";
    }
}
