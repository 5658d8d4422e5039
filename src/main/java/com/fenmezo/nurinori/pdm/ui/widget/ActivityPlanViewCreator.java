/*
 * Builds, as one string, an HTML page whose inline script draws a table describing an activity
 * plan. Java writes no table markup; it emits script calls into window.onload, each argument
 * escaped as a single-quoted script string. The script functions create cells with innerHTML, so
 * values may carry HTML such as <br>. buildHtml chooses which rows appear from the constructor
 * inputs, and its call order fixes the row order. Empty values drop most rows, and the school year
 * switches between two sets of rows.
 */
package com.fenmezo.nurinori.pdm.ui.widget;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.contents.Contents_Activity;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;

import java.util.ArrayList;
import java.util.Arrays;

public class ActivityPlanViewCreator {

    private final String logTag = getClass().getSimpleName();
    private Context context;
    private Contents_Activity activity;
    /**
     * Expected to hold Contents_File items; it is passed unchecked to appendFileRow, which calls
     * size() on it.
     */
    private ArrayList files;
    private String author;
    /**
     * When set, picks one author/url pair out of comma-separated lists; see buildHtml.
     */
    private String selectedKey;
    /**
     * Only the value 2019 switches to the image and difficulty rows; every other year gets the
     * category row.
     */
    private int schoolYear;

    public ActivityPlanViewCreator(Context context, Contents_Activity activity, ArrayList files, int schoolYear, String author, String selectedKey){
        this.context = context;
        this.activity = activity ;
        this.files = files;
        this.schoolYear = schoolYear;
        this.author = author;
        this.selectedKey = selectedKey;
    }

    /**
     * Emits one addActivityDataRow call listing attached files with their type icons, followed by
     * the preparation text. The row is skipped only when there are no files and the text is null
     * or empty.
     */
    private void appendFileRow(StringBuffer htmlbuf, String title, String valuePrepare, ArrayList<Contents_File> planFiles) {

        if (planFiles.size()==0 && (valuePrepare == null || valuePrepare.isEmpty() )) {
            return ;
        }

        String [] icons = new String[0];
        String [] names = new String[0];

        JsonArray jsonarray = new JsonArray();

        if( planFiles.size() > 0 ){

            icons = new String[ planFiles.size() ];
            names = new String[ planFiles.size() ];

            for ( int i=0; i<planFiles.size() ; i++){
                JsonObject obj = new JsonObject();
                Contents_File file = planFiles.get(i);
                // Each file becomes an object with icon and name; apostrophes in names become
                // &#39;, so innerHTML still displays them.
                obj.addProperty("icon", file.getIconName() );
                obj.addProperty("name", file.getTitle().replaceAll("'","&#39;") );
                icons[i] = file.getIconName();
                names[i] = file.getTitle();
                jsonarray.add(obj);

            }

        }

        Gson gson = new Gson();
        gson.toJson(icons);
        gson.toJson(names);

        Log.d(logTag, "file:"+jsonarray.toString() );

        StringBuffer cellSource = new StringBuffer();
        cellSource.append("addActivityDataRow(");
        cellSource.append("'" + escapeJsString(title) + "',");                                      // 타이틀
        // A null preparation text is sent as an empty string, which the script's length check
        // leaves out.
        cellSource.append("'" + escapeJsString(valuePrepare) + "',");
        cellSource.append("'" + escapeJsString(context.getString(R.string.content_file)) + "',");
        // The JSON is passed as a script string and rebuilt with JSON.parse. escapeJsString turns
        // its double quotes into backslash-quote, which the script literal turns back into plain
        // quotes, so the parsed text equals the original JSON.
        cellSource.append("'" + escapeJsString(jsonarray.toString()) + "');\n");

        htmlbuf.append(cellSource);


    }

    /**
     * Adds a two-cell row only for non-empty values; a null or empty value skips the row entirely,
     * which is how buildHtml omits absent fields.
     */
    private void appendRow(StringBuffer htmlbuf, String title, String value) {

        if (value != null &&  !value.isEmpty() ) {
            // Line breaks are dropped, so callers turn meaningful ones into <br> beforehand; e.g.
            // a, newline, b would arrive as ab.
            value = value.replaceAll("[\\r\\n]","");
            value = value.replaceAll("'","&#39;");

            StringBuffer cellSource = new StringBuffer();
            cellSource.append("addRow(");
            cellSource.append("'" + escapeJsString(title) + "',");
            cellSource.append("'" + escapeJsString(value) + "');\n");
            htmlbuf.append(cellSource);
        }

    }

    /**
     * Makes any text fit inside a single-quoted script literal: null becomes empty, and quote and
     * backslash characters are escaped. CR, LF and the two Unicode line separators become escape
     * sequences, because a raw line terminator ends a string literal. < and > become \x3c and
     * \x3e, so text like </script> cannot close the inline script block. Example: it's <b> becomes
     * it\'s \x3cb\x3e, which the script reads back as it's <b>.
     */
    private static String escapeJsString(String value) {
        String s = value == null ? "" : value;
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Emits an addMultiRow call for two title/value pairs side by side. Unlike appendRow it is
     * emitted even for null values, which escapeJsString sends as empty strings.
     */
    private void appendMultiRow(StringBuffer htmlbuf, String valueTitle1, String value1, String valueTitle2, String value2) {

        // 따옴표가 스크립트 문자열을 끊지 않도록 변환
        if( value1 != null ){ value1 = value1.replaceAll("'","&#39;"); }
        if( value2 != null ){ value2 = value2.replaceAll("'","&#39;"); }

        StringBuffer cellSource = new StringBuffer();
        cellSource.append("addMultiRow(");
        cellSource.append("'" + escapeJsString(valueTitle1) + "',");
        cellSource.append("'" + escapeJsString(value1) + "',");
        cellSource.append("'" + escapeJsString(valueTitle2) + "',");
        cellSource.append("'" + escapeJsString(value2) + "');\n");

        htmlbuf.append(cellSource);

    }

    /**
     * Step order matters: the fixed script functions come first, then the row calls are appended
     * inside window.onload, then the closing brace and the div that holds the table.
     */
    public String buildHtml() {

        StringBuffer writer = new StringBuffer();

        // arrHead is used only for its length of four. addMultiRow makes four cells, with titles
        // at even indexes and contents at 1 and 3, while addRow loops to length/2, making a title
        // cell and one content cell spanning three columns. addRow also deletes font-size
        // declarations of up to ten characters, e.g. font-size:14px;. In file rows, an unknown
        // icon type leaves the image source unset.
        writer.append(
                "<!DOCTYPE html>"
                + "<html>"
                + "<head>"
                + "<title>ActivityTable</title>"

                + "<style type=\"text/css\">"
                + "BODY,HTML{}"
                + "table{width:100%;font:14px Arial;font-weight:0.1ex}"
                + "table,th,td{border:solid 1px#d9d9d9;border-collapse:collapse;padding:10px 10px;text-align:left}"
                + "tr{width:100%}"

                + ".table_guide_row{height:0px}"
                + ".title_cell{width:18%;background-color:#e8edf0;text-align:center;vertical-align:middle;color:#4f4a47}"
                + ".contents1_cell{width:40%;color:#4f4a47}"
                + ".contents2_cell{width:24%;color:#4f4a47}"
                + ".contents_expand_cell{width:82%;color:#4f4a47;word-break:break-all;white-space:pre-line}"
                + ".fileicon{width:20px;height:20px;margin-right:5px;margin-bottom:2px;vertical-align:middle}"
                + ".subdiv{}"
                + ".filetitle{position:absolute;margin-top:3px}"
                + "</style>"

                + "</head>"

                + "<script>"

                + "var arrHead=new Array();"
                + "arrHead=['','','',''];"

                + "function createTable(){"
                + "var empTable=document.createElement('table');"
                + "empTable.setAttribute('id','empTable');"
                + "var div=document.getElementById('cont');"
                + "div.appendChild(empTable)"
                + "}"

                + "function addMultiRow(title1,content1,title2,content2){"
                // 엠티 테이블을 찾습니다.
                + "var empTab=document.getElementById('empTable');"
                + "var rowCnt=empTab.rows.length;"
                // 생성된 tr을 empTab의 rowCnt번째 줄에 삽입합니다
                + "var tr=empTab.insertRow(rowCnt);"
                + "for(var c=0;c<arrHead.length;c++){"
                // td태그를 생성한후 각 td태그안에 span태그를 생성해 값을 넣습니다.
                + "var td;"
                // tr의 rowCnt번째에 c번째 내용을 적는다.
                + "td=tr.insertCell(c);"
                + "if(c%2==0){"
                + "var e=document.createElement('span');"
                + "if(c==0)e.innerHTML=title1;"
                + "else e.innerHTML=title2;"
                + "td.className=\"title_cell\";"
                + "td.appendChild(e)"
                + "}else if(c==1){"
                + "var e=document.createElement('span');"
                + "e.innerHTML=content1;"
                + "td.className=\"contents1_cell\";"
                + "td.appendChild(e)"
                + "}else{"
                + "var e=document.createElement('span');"
                + "e.innerHTML=content2;"
                + "td.className=\"contents2_cell\";"
                + "td.appendChild(e)"
                + "}"
                + "}"
                + "}"

                + "function addRow(title,content){"
                + "content=content.replace(/font-size:.{0,10};/gi, \"\");"
                + "var empTab=document.getElementById('empTable');"
                + "var rowCnt=empTab.rows.length;"
                + "var tr=empTab.insertRow(rowCnt);"
                + "for(var c=0;c<arrHead.length/2;c++){"
                + "var td;"
                + "td=tr.insertCell(c);"
                + "if(c%2==0){"
                + "var e=document.createElement('span');"
                + "e.innerHTML=title;"
                + "td.className=\"title_cell\";"
                + "td.appendChild(e)"
                + "}else{"
                + "var e=document.createElement('span');"
                + "e.innerHTML=content;"
                + "td.className=\"contents_expand_cell\";"
                + "td.colSpan=\"3\";"
                + "td.appendChild(e)"
                + "}"
                + "}"
                + "}"

                + "function addActivityDataRow(title,preparedata,filetitle,jsonfile){"
                  + "var empTab=document.getElementById('empTable');"
                  + "var rowCnt=empTab.rows.length;"
                  + "var tr=empTab.insertRow(rowCnt);"
                  + "var td;"

                  + "td=tr.insertCell(0);"
                  + "var e=document.createElement('span');"
                  + "e.innerHTML=title;"
                  + "td.className=\"title_cell\";"
                  + "td.appendChild(e);"

                  + "td=tr.insertCell(1);"
                  + "td.className=\"contents_expand_cell\";"
                  + "td.colSpan=\"3\";"
                  + "var div=document.createElement(\"div\");"
                  + "var files=JSON.parse(jsonfile);"
                  + "if(files.length>0){"
                  + "var e=document.createElement('span');"
                  + "e.innerHTML=filetitle;"
                  + "div.appendChild(e)"
                  + "}"
                  + "for(var i=0;i<files.length;i++){"
                    + "var subDiv=document.createElement(\"div\");"
                    + "var img=new Image();"
                    + "switch(files[i][\"icon\"]){"
                      + "case\"INTEGRATION\":img.src='ic_type_file_1.png';break;"
                      + "case\"INDIVIDUAL\":img.src='ic_type_file_2.png';break;"
                      + "case\"ACTIVITY\":img.src='ic_type_file_3.png';break;"
                      + "case\"BOTARI\":img.src='ic_type_file_4.png';break;"

                      + "case\"BOTARI_PLAY\":img.src='ic_type_file_4_1.png';break;"
                      + "case\"BOTARI_IMAGINATION\":img.src='ic_type_file_4_2.png';break;"
                      + "case\"BOTARI_CREATIVE\":img.src='ic_type_file_4_3.png';break;"

                      + "case\"TOUCH\":img.src='ic_type_file_5.png';break;"
                      + "case\"PANGPANG\":img.src='ic_type_file_6.png';break;"
                      + "case\"OXPANG\":img.src='ic_type_file_9.png';break;"
                      + "case\"OBSTACLE\":img.src='ic_type_file_7.png';break;"
                      + "case\"INSEONG\":img.src='ic_type_file_9.png';break;"
                      + "default:"
                    + "}"
                    + "img.className=\"fileicon\";"
                    + "subDiv.appendChild(img);"
                    + "var e=document.createElement('span');"
                    + "e.innerHTML=files[i][\"name\"];"
                    + "e.className=\"filetitle\";"
                    + "subDiv.className=\"subdiv\";"
                    + "subDiv.appendChild(e);"
                    + "div.appendChild(subDiv)"
                  + "}"
                + "if(preparedata.length>0){"
                  + "var e=document.createElement('span');"
                  + "e.innerHTML=preparedata;"
                  + "div.appendChild(e)"
                  + "}"
                  + "td.appendChild(div)"
                + "}"
        );

        // The row calls run from window.onload because this body script precedes the cont div; by
        // load time the div exists, so createTable can attach the table.
        writer.append("</script>"
                + "<body>"
                + "<script>"
                + "window.onload=function(){"
                + "createTable();"
        );

        // With an author, the description shares a row with the writer; without one, it gets a
        // full-width row.
        if( author != null ){
            appendMultiRow(writer, context.getString(R.string.content_planning_description), activity.getDescription(), context.getString(R.string.content_writer), author ) ;
        }else{
            appendRow(writer, context.getString(R.string.content_planning_description), activity.getDescription());
        }

        // With a selected key and more than one comma-separated url, only the pair at the key's
        // index is shown. Example: author A,B, url u1,u2 and key u2 give index 1, showing B and
        // u2. If the list lengths differ or the key is absent, no writer row is added. Otherwise
        // the full author and url strings are shown.
        if( selectedKey != null && activity.getUrl().split(",").length > 1  ) {

            ArrayList<String> authors = new ArrayList<String>(Arrays.asList(activity.getAuthor().split(",")));
            ArrayList<String> urls = new ArrayList<String>(Arrays.asList(activity.getUrl().split(",")));

            int idx = urls.indexOf(selectedKey);
            if( authors.size() == urls.size() && idx != -1 ) {
                appendMultiRow(writer, context.getString(R.string.content_planning_writer), authors.get(idx), context.getString(R.string.content_planning_url), urls.get(idx));
            }

        }else{
            appendMultiRow(writer, context.getString(R.string.content_planning_writer), activity.getAuthor(), context.getString(R.string.content_planning_url), activity.getUrl());
        }

        appendRow(writer, context.getString(R.string.content_planning_keyword), activity.getKeyword());
        String durationTitle = context.getString(R.string.activity_plan_view_duration) ;
        // Titles are escaped but keep their newlines, which innerHTML in a title cell renders as
        // spaces, so they are turned into <br>. Values get the same treatment because appendRow
        // would delete raw line breaks.
        if( durationTitle != null ){ durationTitle = durationTitle.replaceAll("\n", "<br>") ; }
        appendRow(writer, durationTitle, activity.getDuration());

        if( this.schoolYear == 2019 ){

            String imageUrl = activity.getImageUrl();
            if( imageUrl != null ){ imageUrl = imageUrl.replaceAll("\n", "<br>") ; }
            String imageTitle = context.getString(R.string.content_planning_image);
            if( imageTitle != null ){ imageTitle = imageTitle.replaceAll("\n", "<br>") ; }
            appendRow(writer, imageTitle, imageUrl);

            String difficultyTitle = context.getString(R.string.content_planning_difficulty);
            if( difficultyTitle != null ){ difficultyTitle = difficultyTitle.replaceAll("\n", "<br>") ; }

            String difficulty = activity.getDifficulty();
            if( difficulty != null ){ difficulty = difficulty.replaceAll("\n", "<br>") ; }
            appendRow(writer, difficultyTitle, difficulty );

        }else{

            String categoryTitle = context.getString(R.string.content_planning_category);
            if( categoryTitle != null ){ categoryTitle = categoryTitle.replaceAll("\n", "<br>") ; }

            String category = activity.getCategory();
            if( category != null ){ category = category.replaceAll("\n", "<br>") ; }
            appendRow(writer, categoryTitle, category);

        }

        String taginfo = activity.getTag();
        if( taginfo != null ){ taginfo = taginfo.replaceAll("\n", "<br>") ; }
        appendRow(writer, context.getString(R.string.content_planning_tag), taginfo);

        String region = activity.getRegion();
        if( region != null ){ region = region.replaceAll("\n", "<br>") ; }
        appendRow(writer, context.getString(R.string.content_planning_region), region);

        String copyinfo = activity.getOwner();
        // An owner holding only an empty paragraph is treated as empty, so appendRow leaves the
        // row out.
        if( copyinfo.equals("<p><br></p>") ) copyinfo = "";
        appendRow(writer, context.getString(R.string.content_planning_owner), copyinfo);
        appendRow(writer, context.getString(R.string.content_addtional_info), activity.getExtra());

        String headline = activity.getHeadline();
        // In headlines longer than one character, a <br> followed by spaces and CRLF collapses to
        // one <br>, and the remaining CRLFs become <br>, e.g. a<br>, space, CRLF, b becomes
        // a<br>b. Apostrophes become &#39;.
        if( headline != null && headline.length() > 1 ){
            headline = headline.replaceAll("\\<br\\>( )*\\r\\n","<br>") ;
            headline = headline.replaceAll("\\r\\n","<br>");
            headline = headline.replaceAll("'","&#39;");
        }

        // The headline serves as the preparation text shown under the file list in the file row.
        appendFileRow(writer, context.getString(R.string.content_planning_contents), headline, files);

        String sourceTitle = context.getString(R.string.content_planning_source);
        if( sourceTitle != null ){ sourceTitle = sourceTitle.replaceAll("\n", "<br>") ; }
        appendRow(writer, sourceTitle, activity.getLink());

        // These trailing rows each appear only when their value is non-empty.
        appendRow(writer, context.getString(R.string.content_status), activity.getStatus());
        appendRow(writer, context.getString(R.string.content_news), activity.getLabel());
        appendRow(writer, context.getString(R.string.content_steam_examples), activity.getBadge());
        appendRow(writer, context.getString(R.string.content_add_icon), activity.getIcon());
        //html table 생성 끝...

        writer.append(
                "}"
                + "</script>"
                + "<div id=\"cont\"></div>"
                + "</body>"
                + "</html>"
        );

        // Returns the whole page; nothing is cached, so each call rebuilds it from the current
        // fields.
        return writer.toString();
    }

}
