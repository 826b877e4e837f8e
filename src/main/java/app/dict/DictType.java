/*
 * Enumerates dictionary categories, each constant carrying the fixed lowercase key that getName
 * returns for it.
 */
package app.dict;

public enum DictType {
    PLANT_PATTERN("plant_pattern"),
    RICE_TYPE("rice_type"),
    RICE_VARIETIES("rice_varieties"),
    LOGIN_APP_USER_TYPE("login_app_user_type");

    DictType(String name) {
        this.name = name;
    }

    private String name;


    public String getName() {
        return name;
    }
}
