/*
 * Bundles a raw Class reference, an event object, a module name, an icon name and an integer icon
 * value into one mutable holder. Unlike the other models in this package it does not implement
 * Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable.
 */
package Model;

public class Model_event_module {
    private Class goto_Class;
    private Model_em_user_event event_Object;
    private String module_name, icon_name;
    private int drawable_icon;

    /**
     * In the argument list, icon_name comes before drawable_icon. The assignments run in a
     * different order, which has no effect. Nothing is validated, so null references are stored as
     * given.
     */
    public Model_event_module(Class goto_Class, Model_em_user_event event_Object, String module_name, String icon_name, int drawable_icon) {
        this.goto_Class = goto_Class;
        this.event_Object = event_Object;
        this.module_name = module_name;
        this.drawable_icon = drawable_icon;
        this.icon_name = icon_name;
    }

    public Class getGoto_Class() {
        return goto_Class;
    }

    public void setGoto_Class(Class goto_Class) {
        this.goto_Class = goto_Class;
    }

    public Model_em_user_event getEvent_Object() {
        return event_Object;
    }

    public void setEvent_Object(Model_em_user_event event_Object) {
        this.event_Object = event_Object;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public int getDrawable_icon() {
        return drawable_icon;
    }

    public void setDrawable_icon(int drawable_icon) {
        this.drawable_icon = drawable_icon;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public void setIcon_name(String icon_name) {
        this.icon_name = icon_name;
    }
}
