// Replacement of the app's backend: program ws0050 (the address book of school teachers).
package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ApiWs0050 {
    /** We0050TeaDto with the school teachers who supervise the company's interns; no data when there are none. */
    public Object getEmpList(Call c) {
        Set<String> teaIds = c.db.internships.stream().filter(i -> i.cmpId.equals(c.emp.cmpId)).map(i -> i.teaId)
                .collect(Collectors.toSet());
        List<Store.Teacher> teachers = c.db.teachers.stream().filter(t -> teaIds.contains(t.teaId))
                .collect(Collectors.toList());
        // AE0050 shows 暂时没有联系人 only for a missing body; an empty list would leave it blank.
        if (teachers.isEmpty()) return null;
        JsonObject r = new JsonObject();
        r.add("schTeaDtoList", Store.GSON.toJsonTree(teachers));
        return r;
    }
}
