/*
 * A row of four strings (key, title, description and price), shown by ListItemAdapter. Equality
 * depends only on the key, and a plain String equal to the key also counts as equal.
 */
package at.increase.wakeonlan.model;

public class ListItem {

    private String title;
    private String price;
    private String description;
    private String key;

    public ListItem(String key, String title, String description, String price) {
        this.title = title;
        this.price = price;
        this.description = description;
        this.key = key;
    }

    public final String getPrice() {
        return price;
    }

    public final String getTitle() {
        return title;
    }

    public final String getKey() {
        return key;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        // A String is matched against the key text. For example, new ListItem("k", ...) equals
        // "k".
        if (o.getClass().equals(ListItem.class)) {
            return ((ListItem) o).key.equals(this.key);
        } else if (o.getClass().equals(String.class)) {
            return o.equals(this.key);
        } else {
            return super.equals(o);
        }
    }
}
