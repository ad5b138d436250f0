// Replacement of the app's backend: program ws0050 (the address book of school teachers).
package backend;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.stream.Collectors;

public class ApiWs0050 {
    /** E39: We0050TeaDto with the school teachers who supervise the company's interns. */
    public Object getEmpList(Call c) {
        Set<String> teaIds = c.db.internships.stream().filter(i -> i.cmpId.equals(c.emp.cmpId)).map(i -> i.teaId)
                .collect(Collectors.toSet());
        JsonObject r = new JsonObject();
        r.add("schTeaDtoList", Store.GSON.toJsonTree(
                c.db.teachers.stream().filter(t -> teaIds.contains(t.teaId)).collect(Collectors.toList())));
        return r;
    }
}
