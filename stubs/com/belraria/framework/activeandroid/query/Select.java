// Replacement for the outside framework's bundled ORM (com.belraria.framework is not served
// anywhere): new Select().from(Type.class).execute() reads every row of Type's table.
package com.belraria.framework.activeandroid.query;

import com.belraria.framework.activeandroid.Model;

import java.util.List;

public class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static class From<T extends Model> {
        private final Class<T> type;

        From(Class<T> type) {
            this.type = type;
        }

        public List<T> execute() {
            return Model.query(type, null, null);
        }
    }
}
