/*
 * Static string settings: the question file name that Pruefung reads, the purchase item name
 * checked in billing data, and the ranking server base URL.
 */
package lanmetix.apps.blueinc.quiz.settings;

public class MySettings {

    // just sets name of json file with questions and answers
    public static String jsonFileName = "questionsdata.json";

    // we set name of pro version
    public static String proVersionName = "pro_version";

    // sets address of ranking server, where scores are submitted and ranking is fetched
    public static String rankingServerUrl = "http://ranking.example/feuerwehrquiz/ranking";
}
