// Stand-in for greenDAO 3 (org.greenrobot:greendao), which the registry does not serve: one SQL
// condition of a query, its value bound as a parameter.
package org.greenrobot.greendao.query;

import org.greenrobot.greendao.Property;

public interface WhereCondition {

    String sql();

    Object value();

    class PropertyCondition implements WhereCondition {
        private final Property property;
        private final String op;
        private final Object value;

        public PropertyCondition(Property property, String op, Object value) {
            this.property = property;
            this.op = op;
            this.value = value;
        }

        @Override
        public String sql() {
            return "\"" + property.columnName + "\"" + op;
        }

        @Override
        public Object value() {
            return value;
        }
    }
}
