/*
 * Holds one rpt_info row as plain strings: the key fields, the content text, nine numbered
 * file-path slots, a video flag and a date range. The full constructor takes the fields in table
 * column order, which RptDBUtil relies on when it builds objects from a cursor. The shorter
 * constructors fill only key fields and leave the rest null, for lookups and deletes. getPathList
 * and setFilePaths convert between the nine fixed slots and a compact list.
 */
package cn.com.fenlatro.sjjx2.bis.ent.utils;

import java.util.ArrayList;
import java.util.List;

public class RptInfo {
    /**
     * schId, inSchId, rptKbn and rptDetail together form the match key that RptDBUtil uses for
     * updates, deletes and the detailed query.
     */
    private String  schId             ;
    private String  inSchId           ;
    private String  rptKbn            ;
    
    private String  rptDetail         ;
    private String  rptContent        ;
    /**
     * file1Path through file9Path map one to one onto the columns file_1_path through file_9_path.
     */
    private String  file1Path         ;
    private String  file2Path         ;
    private String  file3Path         ;
    
    private String  file4Path         ;
    private String  file5Path         ;
    private String  file6Path         ;
    private String  file7Path         ;
    private String  file8Path         ;
    private String  file9Path         ;
    /**
     * Stored and returned exactly as given; no value is checked here.
     */
    private String  hasVideoKbn       ;
    /**
     * Kept as text, and declared varchar(20) in the table, the same as endDate.
     */
    private String  beginDate         ;
    private String  endDate           ;
    /**
     * The parameter order equals the select column order in RptDBUtil.getInfos, so swapping two
     * parameters here would silently swap those fields in every loaded row.
     */
    public RptInfo(String schId, String inSchId, String rptKbn,
            String rptDetail, String rptContent, String file1Path,
            String file2Path, String file3Path, String file4Path,
            String file5Path, String file6Path, String file7Path, String file8Path,
            String file9Path, String hasVideoKbn, String beginDate, String endDate) {
        super();
        this.schId = schId;
        this.inSchId = inSchId;
        this.rptKbn = rptKbn;
        this.rptDetail = rptDetail;
        this.rptContent = rptContent;
        this.file1Path = file1Path;
        this.file2Path = file2Path;
        this.file3Path = file3Path;
        this.file4Path = file4Path;
        this.file5Path = file5Path;
        this.file6Path = file6Path;
        this.file7Path = file7Path;
        this.file8Path = file8Path;
        this.file9Path = file9Path;
        this.hasVideoKbn = hasVideoKbn;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }
    
    /**
     * Supplies the full four-part key for RptDBUtil.delete or the detailed getInfos query; every
     * other field stays null.
     */
    public RptInfo(String schId, String inSchId, String rptKbn,
            String rptDetail) {
        super();
        this.schId = schId;
        this.inSchId = inSchId;
        this.rptKbn = rptKbn;
        this.rptDetail = rptDetail;
    }
    /**
     * rptKbn stays null here, and getInfos passes it to StringUtil.isEmpty to choose between its
     * two queries.
     */
    public RptInfo(String schId, String inSchId) {
        super();
        this.schId = schId;
        this.inSchId = inSchId;
    }
    /**
     * Starts with every field null, to be filled through the setters.
     */
    public RptInfo() {
    }
    
    /**
     * Prints all 17 fields, with "null" shown for unset ones.
     */
    @Override
    public String toString() {
        return "RptInfo [schId=" + schId + ", inSchId=" + inSchId + ", rptKbn="
                + rptKbn + ", rptDetail=" + rptDetail + ", rptContent="
                + rptContent + ", file1Path=" + file1Path + ", file2Path="
                + file2Path + ", file3Path=" + file3Path + ", file4Path="
                + file4Path + ", file5Path=" + file5Path + ", file6Path="
                + file6Path + ", file7Path=" 
                + file7Path 
                + ", file8Path=" + file8Path + ", file9Path=" + file9Path + ", hasVideoKbn="
                + hasVideoKbn + ", beginDate=" + beginDate + ", endDate="
                + endDate + "]";
    }

    /**
     * Collects the non-empty slots in slot order and skips gaps. Example: slot 1 = a, slot 2
     * empty, slot 3 = b gives [a, b]. With no paths the result is an empty list, never null.
     */
    public List<String> getPathList() {
        List<String> pathList = new ArrayList<String>();
        
        if (!StringUtil.isEmpty(file1Path)) {
            pathList.add(file1Path);
        }
        if (!StringUtil.isEmpty(file2Path)) {
            pathList.add(file2Path);
        }
        if (!StringUtil.isEmpty(file3Path)) {
            pathList.add(file3Path);
        }
        
        if (!StringUtil.isEmpty(file4Path)) {
            pathList.add(file4Path);
        }
        if (!StringUtil.isEmpty(file5Path)) {
            pathList.add(file5Path);
        }
        
        if (!StringUtil.isEmpty(file6Path)) {
            pathList.add(file6Path);
        }
        
        if (!StringUtil.isEmpty(file7Path)) {
            pathList.add(file7Path);
        }
        
        if (!StringUtil.isEmpty(file8Path)) {
            pathList.add(file8Path);
        }
        
        if (!StringUtil.isEmpty(file9Path)) {
            pathList.add(file9Path);
        }
        
        return pathList;
    }
    /**
     * Fills slots from file1Path onward in list order. Slots beyond the list size are cleared, so
     * no older path survives a shorter list. Example: [a, b] taken from slots 1 and 3 lands in
     * slots 1 and 2, and slot 3 becomes null.
     */
    public void setFilePaths(List<String> pathList) {
        // At least nine passes reach every slot even for a short list. With more than nine paths,
        // indexes 9 and up fall to the default branch and are dropped; for example, 11 paths fill
        // all nine slots and the last two are discarded. A null list throws.
        for (int i = 0; i < Math.max(pathList.size(), 9); i++) {
            // An index past the end of the list yields null, which clears that slot.
            String url = i < pathList.size() ? pathList.get(i) : null;
            switch(i) {
                case 0 :
                    setFile1Path(url);
                    break;
                case 1 :
                    setFile2Path(url);
                    break; 
                case 2 :
                    setFile3Path(url);
                    break;
                case 3 :
                    setFile4Path(url);
                    break;
                case 4 :
                    setFile5Path(url);
                    break;
                    
                case 5 :
                    setFile6Path(url);
                    break;
                case 6 :
                    setFile7Path(url);
                    break;    
                case 7 :
                    setFile8Path(url);
                    break;
                case 8 :
                    setFile9Path(url);
                    break;            
                default:
            }
        }
    }
    public String getSchId() {
        return schId;
    }
    public void setSchId(String schId) {
        this.schId = schId;
    }
    public String getInSchId() {
        return inSchId;
    }
    public void setInSchId(String inSchId) {
        this.inSchId = inSchId;
    }
    public String getRptKbn() {
        return rptKbn;
    }
    public void setRptKbn(String rptKbn) {
        this.rptKbn = rptKbn;
    }
    public String getRptDetail() {
        return rptDetail;
    }
    public void setRptDetail(String rptDetail) {
        this.rptDetail = rptDetail;
    }
    public String getRptContent() {
        return rptContent;
    }
    public void setRptContent(String rptContent) {
        this.rptContent = rptContent;
    }
    public String getFile1Path() {
        return file1Path;
    }
    public void setFile1Path(String file1Path) {
        this.file1Path = file1Path;
    }
    public String getFile2Path() {
        return file2Path;
    }
    public void setFile2Path(String file2Path) {
        this.file2Path = file2Path;
    }
    public String getFile3Path() {
        return file3Path;
    }
    public void setFile3Path(String file3Path) {
        this.file3Path = file3Path;
    }
    public String getFile4Path() {
        return file4Path;
    }
    public void setFile4Path(String file4Path) {
        this.file4Path = file4Path;
    }
    public String getFile5Path() {
        return file5Path;
    }
    public void setFile5Path(String file5Path) {
        this.file5Path = file5Path;
    }
    public String getFile6Path() {
        return file6Path;
    }
    public void setFile6Path(String file6Path) {
        this.file6Path = file6Path;
    }
    public String getFile7Path() {
        return file7Path;
    }
    public void setFile7Path(String file7Path) {
        this.file7Path = file7Path;
    }
    public String getFile8Path() {
        return file8Path;
    }
    public void setFile8Path(String file8Path) {
        this.file8Path = file8Path;
    }
    
    public String getFile9Path() {
        return file9Path;
    }
    public void setFile9Path(String file9Path) {
        this.file9Path = file9Path;
    }
    public String getBeginDate() {
        return beginDate;
    }
    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }
    public String getEndDate() {
        return endDate;
    }
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHasVideoKbn() {
        return hasVideoKbn;
    }

    public void setHasVideoKbn(String hasVideoKbn) {
        this.hasVideoKbn = hasVideoKbn;
    }
}
