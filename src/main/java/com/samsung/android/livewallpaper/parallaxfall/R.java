package com.samsung.android.livewallpaper.parallaxfall;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int animation_speeds=0x7f070001;
        public static final int parallax_snowflake_types=0x7f070000;
    }
    public static final class attr {
        /**  Name of the corresponding resource containing the default value. 
         */
        public static final int defaultValue=0x7f010000;
        /**  Max allowable value. 
         */
        public static final int max=0x7f010001;
        /**  Dialog message. 
         */
        public static final int dialogMessage=0x7f010002;
        /**  Suffix text. 
         */
        public static final int suffix=0x7f010003;
        /**  Dialog title for the edit text dialog box. 
         */
        public static final int editDialogTitle=0x7f010004;
        /**  Dialog message for the edit text dialog box. 
         */
        public static final int editDialogMessage=0x7f010005;
        /**  Text on the button that adds elements. 
         */
        public static final int addButtonTitle=0x7f010006;
        /**  Text on the button that removes elements. 
         */
        public static final int removeButtonTitle=0x7f010007;
        /**  Delimiter separating elements in the list. 
         */
        public static final int listDelimiter=0x7f010008;
        /**  Whether to allow duplicate elements in the list. 
         */
        public static final int allowDuplicates=0x7f010009;
        /**  How many times to hash the password 
         */
        public static final int numHashes=0x7f01000a;
        /**  Algorithm used to hash the password 
         */
        public static final int hashAlgorithm=0x7f01000b;
        /**  The title to display (optional) 
         */
        public static final int title=0x7f01000c;
        /**  The summary to display (optional) 
         */
        public static final int summary=0x7f01000d;
    }
    public static final class drawable {
        public static final int background_tile = 0x7f020000;
        public static final int bigtree1_level5 = 0x7f020001;
        public static final int bigtree2_level5 = 0x7f020002;
        public static final int cabin = 0x7f020003;
        public static final int cabin_glow = 0x7f020004;
        public static final int cloud1_level4 = 0x7f020005;
        public static final int cloud2_level4 = 0x7f020006;
        public static final int cloud3_level4 = 0x7f020007;
        public static final int extra_rope = 0x7f020008;
        public static final int mountain1_level2_tight = 0x7f020009;
        public static final int mountain2_level2_tight = 0x7f02000a;
        public static final int mountain3_level2_tight = 0x7f02000b;
        public static final int mountain4_level2_tight = 0x7f02000c;
        public static final int mountain_group_level1 = 0x7f02000d;
        public static final int mountains2_level1 = 0x7f02000e;
        public static final int snow1_level3 = 0x7f02000f;
        public static final int snow1_level5 = 0x7f020010;
        public static final int snow2_level3 = 0x7f020011;
        public static final int snowflake16x16 = 0x7f020012;
        public static final int snowflake16x16_real = 0x7f020013;
        public static final int snowflake32x32 = 0x7f020014;
        public static final int snowflake32x32_real = 0x7f020015;
        public static final int snowflake64x64 = 0x7f020016;
        public static final int snowflake64x64_real = 0x7f020017;
        public static final int snowflake8x8 = 0x7f020018;
        public static final int snowflake8x8_real = 0x7f020019;
        public static final int snowman = 0x7f02001a;
        public static final int spring_parallax_thumb = 0x7f02001b;
        public static final int tree1_level3 = 0x7f02001c;
        public static final int tree2_level3 = 0x7f02001d;
    }
    public static final class id {
        public static final int button_preference_button_id = 0x7f090003;
        public static final int button_preference_linear_layout_id = 0x7f090000;
        public static final int button_preference_text_view1 = 0x7f090001;
        public static final int button_preference_text_view2 = 0x7f090002;
        public static final int color_picker_view = 0x7f090004;
        public static final int new_color_panel = 0x7f090006;
        public static final int old_color_panel = 0x7f090005;
        public static final int seek_bar = 0x7f090007;
        public static final int seekbar_value_text = 0x7f090008;
        public static final int dialog_message = 0x7f090009;
    }
    public static final class integer {
        public static final int COLOR_BLACK = 0x7f050000;
        public static final int COLOR_GREEN = 0x7f050001;
    }
    public static final class layout {
        public static final int button_preference = 0x7f030000;
        public static final int dialog_color_picker = 0x7f030001;
        public static final int seek_bar_preference = 0x7f030002;
    }
    public static final class string {
        public static final int app_name = 0x7f060001;
        public static final int choose = 0x7f060016;
        public static final int choose_animation_speed = 0x7f06001d;
        public static final int choose_snowflake_type = 0x7f06001b;
        public static final int color1_summary = 0x7f060006;
        public static final int color1_title = 0x7f060005;
        public static final int color2_summary = 0x7f060008;
        public static final int color2_title = 0x7f060007;
        public static final int color3_summary = 0x7f06000a;
        public static final int color3_title = 0x7f060009;
        public static final int color4_summary = 0x7f06000c;
        public static final int color4_title = 0x7f06000b;
        public static final int dialog_color_picker = 0x7f060002;
        public static final int fast = 0x7f060021;
        public static final int from_list = 0x7f060017;
        public static final int hello = 0x7f060000;
        public static final int medium = 0x7f060020;
        public static final int more_wallpapers = 0x7f060026;
        public static final int parallax_select_snowflakes = 0x7f060015;
        public static final int parallax_settings = 0x7f060010;
        public static final int parallax_settings_summary = 0x7f060013;
        public static final int parallax_settings_title = 0x7f060011;
        public static final int paused = 0x7f06001e;
        public static final int pref_category = 0x7f060004;
        public static final int press_color_to_apply = 0x7f060003;
        public static final int samsung_developer_market_uri = 0x7f060025;
        public static final int samsung_wallpaper_uri = 0x7f060024;
        public static final int send_this_wallpaper_to_a_friend = 0x7f060028;
        public static final int slow = 0x7f06001f;
        public static final int snowflake_blur = 0x7f060018;
        public static final int snowflake_cartoon = 0x7f06001a;
        public static final int snowflake_count = 0x7f060012;
        public static final int snowflake_random = 0x7f060019;
        public static final int text_a_friend = 0x7f060027;
        public static final int touch_adds_snowflakes = 0x7f06001c;
        public static final int very_fast = 0x7f060022;
        public static final int wallpaper_paralax_grayleaf_stored = 0x7f060014;
        public static final int wallpaper_parallax = 0x7f06000d;
        public static final int wallpaper_parallax_author = 0x7f06000e;
        public static final int wallpaper_parallax_desc = 0x7f06000f;
        public static final int wallpapers_from_samsung = 0x7f060023;
    }
    public static final class style {
        public static final int AndrewsWallpaperSettings = 0x7f080000;
    }
    public static final class styleable {
        /** Attributes that can be used with a ButtonPreference.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ButtonPreference_title com.samsung.android.livewallpaper.parallaxfall:title}</code></td><td>The title to display (optional)</td></tr>
           <tr><td><code>{@link #ButtonPreference_summary com.samsung.android.livewallpaper.parallaxfall:summary}</code></td><td>The summary to display (optional)</td></tr>
           </table>
           @see #ButtonPreference_title
           @see #ButtonPreference_summary
         */
        public static final int[] ButtonPreference = {
        	0x7f01000c, 0x7f01000d
        };
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#title}
          attribute's value can be found in the {@link #ButtonPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:title
        */
        public static final int ButtonPreference_title = 0;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#summary}
          attribute's value can be found in the {@link #ButtonPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:summary
        */
        public static final int ButtonPreference_summary = 1;

        /** Attributes that can be used with a EncodedPasswordPreference.
            <p>Includes the following attributes:</p>
            <table>
            <colgroup align="left" />
            <colgroup align="left" />
            <tr><th>Attribute</th><th>Description</th></tr>
            <tr><td><code>{@link #EncodedPasswordPreference_numHashes com.samsung.android.livewallpaper.parallaxfall:numHashes}</code></td><td> How many times to hash the password</td></tr>
            <tr><td><code>{@link #EncodedPasswordPreference_hashAlgorithm com.samsung.android.livewallpaper.parallaxfall:hashAlgorithm}</code></td><td> Algorithm used to hash the password</td></tr>
            </table>
            @see #EncodedPasswordPreference_numHashes
            @see #EncodedPasswordPreference_hashAlgorithm
          */
          public static final int[] EncodedPasswordPreference = {
              0x7f01000a, 0x7f01000b
          };
          /**
            <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#numHashes}
            attribute's value can be found in the {@link #EncodedPasswordPreference} array.
            <p>Must be an integer value, such as "<code>100</code>".
            <p>This may also be a reference to a resource (in the form
            "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
            theme attribute (in the form
            "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
            containing a value of this type.
            @attr name com.samsung.android.livewallpaper.parallaxfall:numHashes
          */
          public static final int EncodedPasswordPreference_numHashes = 0;
      		  
          /**
           * <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#hashAlgorithm}
           * attribute's value can be found in the {@link #EncodedPasswordPreference} array.
          @attr name com.samsung.android.livewallpaper.parallaxfall:hashAlgorithm
          */
          public static final int EncodedPasswordPreference_hashAlgorithm = 1;
          

          /** Attributes that can be used with a EditableListPreference.
          <p>Includes the following attributes:</p>
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #EditableListPreference_addButtonTitle com.samsung.android.livewallpaper.parallaxfall:addButtonTitle}</code></td><td>Text on the button that adds elements</td></tr>
          <tr><td><code>{@link #EditableListPreference_removeButtonTitle com.samsung.android.livewallpaper.parallaxfall:removeButtonTitle}</code></td><td>Text on the button that removes elements</td></tr>
          <tr><td><code>{@link #EditableListPreference_editDialogTitle com.samsung.android.livewallpaper.parallaxfall:editDialogTitle}</code></td><td>Dialog title for the edit text dialog box</td></tr>
          <tr><td><code>{@link #EditableListPreference_editDialogMessage com.samsung.android.livewallpaper.parallaxfall:editDialogMessage}</code></td><td>Dialog message for the edit text dialog box</td></tr>
          <tr><td><code>{@link #EditableListPreference_listDelimiter com.samsung.android.livewallpaper.parallaxfall:listDelimiter}</code></td><td>Delimiter separating elements in the list</td></tr>
          <tr><td><code>{@link #EditableListPreference_allowDuplicates com.samsung.android.livewallpaper.parallaxfall:allowDuplicates}</code></td><td>Whether to allow duplicate elements in the list</td></tr>
          </table>
          @see #EditableListPreference_addButtonTitle
          @see #EditableListPreference_removeButtonTitle
          @see #EditableListPreference_editDialogTitle
          @see #EditableListPreference_editDialogMessage
          @see #EditableListPreference_listDelimiter
          @see #EditableListPreference_allowDuplicates
        */
        public static final int[] EditableListPreference = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#editDialogTitle}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:editDialogTitle
        */
        public static final int EditableListPreference_editDialogTitle = 0;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#editDialogMessage}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:editDialogMessage
        */
        public static final int EditableListPreference_editDialogMessage = 1;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#addButtonTitle}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:addButtonTitle
        */
        public static final int EditableListPreference_addButtonTitle = 2;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#removeButtonTitle}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:removeButtonTitle
        */
        public static final int EditableListPreference_removeButtonTitle = 3;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#listDelimiter}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a string value.
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:listDelimiter
        */
        public static final int EditableListPreference_listDelimiter = 4;
        /**
          <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#allowDuplicates}
          attribute's value can be found in the {@link #EditableListPreference} array.


          <p>Must be a boolean value, either "<code>true</code>" or "<code>false</code>".
          <p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.samsung.android.livewallpaper.parallaxfall:allowDuplicates
        */
        public static final int EditableListPreference_allowDuplicates = 5;
        /** Attributes that can be used with a SeekBarPreference.
              <p>Includes the following attributes:</p>
              <table>
              <colgroup align="left" />
              <colgroup align="left" />
              <tr><th>Attribute</th><th>Description</th></tr>
              <tr><td><code>{@link #SeekBarPreference_defaultValue com.samsung.android.livewallpaper.parallaxfall:defaultValue}</code></td><td>name of the corresponding resource containing the default value</td></tr>
              <tr><td><code>{@link #SeekBarPreference_max com.samsung.android.livewallpaper.parallaxfall:max}</code></td><td>Max allowable value</td></tr>
              <tr><td><code>{@link #SeekBarPreference_dialogMessage com.samsung.android.livewallpaper.parallaxfall:dialogMessage}</code></td><td>Dialog message</td></tr>
              <tr><td><code>{@link #SeekBarPreference_suffix com.samsung.android.livewallpaper.parallaxfall:suffix}</code></td><td>Suffix text</td></tr>
              </table>
              @see #SeekBarPreference_defaultValue
              @see #SeekBarPreference_max
              @see #SeekBarPreference_dialogMessage
              @see #SeekBarPreference_suffix
            */
            public static final int[] SeekBarPreference = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
            };
            /**
              <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#defaultValue}
              attribute's value can be found in the {@link #SeekBarPreference} array.
              <p>Must be an integer value, such as "<code>100</code>".
              <p>This may also be a reference to a resource (in the form
              "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
              theme attribute (in the form
              "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
              containing a value of this type.
              @attr name com.samsung.android.livewallpaper.parallaxfall:defaultValue
            */
            public static final int SeekBarPreference_defaultValue = 0;
            /**
              <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#max}
              attribute's value can be found in the {@link #SeekBarPreference} array.
              <p>Must be an integer value, such as "<code>100</code>".
              <p>This may also be a reference to a resource (in the form
              "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
              theme attribute (in the form
              "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
              containing a value of this type.
              @attr name com.samsung.android.livewallpaper.parallaxfall:max
            */
            public static final int SeekBarPreference_max = 1;
            /**
              <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#dialogMessage}
              attribute's value can be found in the {@link #SeekBarPreference} array.
              <p>Must be a string value.
              <p>This may also be a reference to a resource (in the form
              "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
              theme attribute (in the form
              "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
              containing a value of this type.
              @attr name com.samsung.android.livewallpaper.parallaxfall:dialogMessage
            */
            public static final int SeekBarPreference_dialogMessage = 2;
            /**
              <p>This symbol is the offset where the {@link com.samsung.android.livewallpaper.parallaxfall.R.attr#suffix}
              attribute's value can be found in the {@link #SeekBarPreference} array.
              <p>Must be a string value.
              <p>This may also be a reference to a resource (in the form
              "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
              theme attribute (in the form
              "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
              containing a value of this type.
              @attr name com.samsung.android.livewallpaper.parallaxfall:suffix
            */
            public static final int SeekBarPreference_suffix = 3;
    }
    public static final class xml {
        public static final int parallax_setting = 0x7f040000;
        public static final int parallaxwallpaper = 0x7f040001;
    }
}
