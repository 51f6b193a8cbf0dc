package app.expense.ui;

import app.claim.ApplicationEntity;
import org.json.JSONObject;

public final class ClaimDetailFieldAccessor implements j4.a_2 {

    public final int kind;

    public final JSONObject $detail;

    public final ApplicationEntity $draft;

    public ClaimDetailFieldAccessor(JSONObject jSONObject, ApplicationEntity applicationEntity, int i4) {
        this.kind = i4;
        this.$detail = jSONObject;
        this.$draft = applicationEntity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 reads fieldsJson, 1 title, 2 reason, 3 department and 4 detailsJson; any other
        // value reads tripsJson. For example, if detail holds "title" = "Taxi" and the draft title
        // is "Hotel", case 1 yields "Taxi". Without that key it yields "Hotel", and with a null
        // draft it yields "".
        switch (kind) {
            case 0: {
                ApplicationEntity applicationEntity = this.$draft;
                String fieldsJson;
                if (applicationEntity == null || (fieldsJson = applicationEntity.fieldsJson) == null) {
                    // The object-valued field falls back to the text of an empty JSON object,
                    // while the two list-valued fields further down fall back to "[]".
                    fieldsJson = "{}";
                }
                return s0.d_2.K(this.$detail.optString("fieldsJson", fieldsJson), s0.O_2.O);
            }
            case 1: {
                ApplicationEntity applicationEntity = this.$draft;
                String title = applicationEntity != null ? applicationEntity.title : null;
                String string = title == null ? "" : title;
                return s0.d_2.K(this.$detail.optString("title", string), s0.O_2.O);
            }
            case 2: {
                ApplicationEntity applicationEntity = this.$draft;
                String purpose = applicationEntity != null ? applicationEntity.purpose : null;
                String string = purpose == null ? "" : purpose;
                // The detail key "reason" is filled from the draft's purpose field, so the JSON
                // key and the entity field name differ here.
                return s0.d_2.K(this.$detail.optString("reason", string), s0.O_2.O);
            }
            case 3: {
                ApplicationEntity applicationEntity = this.$draft;
                String department = applicationEntity != null ? applicationEntity.department : null;
                String string = department == null ? "" : department;
                return s0.d_2.K(this.$detail.optString("department", string), s0.O_2.O);
            }
            case 4: {
                ApplicationEntity applicationEntity = this.$draft;
                String detailJson;
                if (applicationEntity == null || (detailJson = applicationEntity.detailJson) == null) {
                    detailJson = "[]";
                }
                // The detail key is "detailsJson" but the draft field is detailJson; both
                // spellings must stay as they are to keep reading the same data.
                return s0.d_2.K(this.$detail.optString("detailsJson", detailJson), s0.O_2.O);
            }
            default: {
                ApplicationEntity applicationEntity = this.$draft;
                String tripsJson;
                if (applicationEntity == null || (tripsJson = applicationEntity.tripsJson) == null) {
                    tripsJson = "[]";
                }
                return s0.d_2.K(this.$detail.optString("tripsJson", tripsJson), s0.O_2.O);
            }
        }
    }
}
