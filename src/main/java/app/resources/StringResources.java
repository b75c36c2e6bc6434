/*
 * Holds int identifiers for string resources as static final fields. Most are assigned in their
 * declarations. The rest are declared blank and are each assigned exactly once in the static
 * initializer, which Java requires before class initialization completes. Nothing here computes or
 * changes a value after loading.
 */
package app.resources;

public final class StringResources {
   /**
    * A field initialized with a literal is a constant variable. The compiler copies its value into
    * code that uses it, and it can serve as a switch case label.
    */
   public static final int abc_action_bar_home_description = 2131886085;
   /**
    * With no initializer this field is not a constant variable. Its value is read from the class
    * at run time, after the static block has set it, and it cannot be used as a case label.
    */
   public static final int abc_action_bar_up_description;
   public static final int abc_action_menu_overflow_description = 2131886087;
   public static final int abc_action_mode_done = 2131886088;
   public static final int abc_activity_chooser_view_see_all = 2131886089;
   public static final int abc_activitychooserview_choose_application = 2131886090;
   public static final int abc_capital_off = 2131886091;
   public static final int abc_capital_on = 2131886092;
   public static final int abc_menu_alt_shortcut_label;
   public static final int abc_menu_ctrl_shortcut_label;
   public static final int abc_menu_delete_shortcut_label;
   public static final int abc_menu_enter_shortcut_label;
   public static final int abc_menu_function_shortcut_label;
   public static final int abc_menu_meta_shortcut_label;
   public static final int abc_menu_shift_shortcut_label;
   public static final int abc_menu_space_shortcut_label;
   public static final int abc_menu_sym_shortcut_label;
   public static final int abc_prepend_shortcut_label;
   public static final int abc_search_hint = 2131886103;
   public static final int abc_searchview_description_clear = 2131886104;
   public static final int abc_searchview_description_query = 2131886105;
   public static final int abc_searchview_description_search;
   public static final int abc_searchview_description_submit = 2131886107;
   public static final int abc_searchview_description_voice = 2131886108;
   public static final int abc_shareactionprovider_share_with = 2131886109;
   public static final int abc_shareactionprovider_share_with_application = 2131886110;
   public static final int abc_toolbar_collapse_description = 2131886111;
   public static final int search_menu_title = 2131886337;
   public static final int status_bar_notification_info_overflow = 2131886345;

   static {
      // Assigns each blank field declared above. Leaving one out, or assigning one twice, fails
      // compilation because every static final must be set exactly once.
      abc_action_bar_up_description = 2131886086;
      abc_menu_alt_shortcut_label = 2131886093;
      abc_menu_ctrl_shortcut_label = 2131886094;
      abc_menu_delete_shortcut_label = 2131886095;
      abc_menu_enter_shortcut_label = 2131886096;
      abc_menu_function_shortcut_label = 2131886097;
      abc_menu_meta_shortcut_label = 2131886098;
      abc_menu_shift_shortcut_label = 2131886099;
      abc_menu_space_shortcut_label = 2131886100;
      abc_menu_sym_shortcut_label = 2131886101;
      abc_prepend_shortcut_label = 2131886102;
      abc_searchview_description_search = 2131886106;
   }
}
