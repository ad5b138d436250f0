// Replacement of the app's backend: program wc0010 (the school directory).
package backend;

public class ApiWc0010 {
    /** All schools {schId, schNm, appWsUrl}. */
    @Call.Public
    public Object initSch(Call c) {
        return c.db.schools;
    }
}
