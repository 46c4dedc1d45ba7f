package nq.xml;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class Validator {

    public static void main(String[] args) throws Exception {
        // Exactly one argument is accepted; otherwise the usage text is printed and nothing is
        // parsed.
        if (args.length != 1) {
            say("Usage:");
            say("java nq.xml.Validator <source>");
            say("where source is <xml-filename> or http://<xml-file-URL>");
            say("Optionally with http basic authentication:");
            say("java -Duser=... -Dpassword=... -Djava.protocol.handler.pkgs=nq.net.protocol <source>");
            return;
        }
        String filename = args[0];
        InputStream in = null;

        if (filename.startsWith("http://")) {
            if (System.getProperty("user")!=null) {
                filename = "nqfast" + filename.substring(4);
                String user = System.getProperty("user");
                String password = System.getProperty("password", "");
                System.setProperty("nq.net.protocol.nqfast.username",user);
                System.setProperty("nq.net.protocol.nqfast.password",password);
            }
            URL url = new URL(filename);
            in = url.openStream();
        } else
            in = new FileInputStream(filename);

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        DocumentBuilder builder = factory.newDocumentBuilder();

        Document document = builder.parse(in);

        say(document);
    }

    static void say(Object o) {
        System.out.println(o);
    }
}
