package diary.beautiful;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class Post {

    public String protocol;
    public String linkbody;
    public String verification;
    public String secondverivication;
    public int starCount = 0;
    public Map<String, Boolean> stars = new HashMap<>();

    public Post() {
    }

    public Post(String protocol, String linkbody, String verification, String secondverivication) {
        this.protocol = protocol;
        this.linkbody = linkbody;
        this.verification = verification;
        this.secondverivication = secondverivication;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("protocol", protocol);
        result.put("linkbody", linkbody);
        result.put("verification", verification);
        result.put("secondverivication", secondverivication);
        return result;
    }


}
