/*
 * Holds one shared in-memory list of cities and a version number, and keeps both in the
 * app-private file cities.dat. Each city has an id, a name and a list of lon/lat map points.
 * setCityRanges replaces the list and version, then writes the file through save. load refills the
 * list from that file: it passes the text through Utils.XorString and parses the result as XML,
 * taking the version from the root element. The same list object lasts as long as the singleton,
 * so any list returned by getCityRanges sees every later load, set or clear.
 */
package ru.zenrenix.www.service;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.zenrenix.www.TMDriverApplication;
import ru.zenrenix.www.misc.City;
import ru.zenrenix.www.misc.TMDriverClasses;
import ru.zenrenix.www.utils.Logger;
import ru.zenrenix.www.utils.Utils;

@Singleton
public class CityRanges {
    /**
     * Set by setCityRanges and read by load from the root element's version attribute, with -1
     * passed to str2Int as the fallback; only clearCityRanges resets it to 0.
     */
    private int version;
    private ArrayList<City> citiesList = new ArrayList<>();

    @Inject
    CityRanges() {
    }

    /**
     * Returns the live list, not a copy; changes made through it are what the next save writes.
     */
    public ArrayList<City> getCityRanges() {
        return citiesList;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The version is assigned before save so the written root element carries the new one. The
     * argument must be a different list from the one getCityRanges returns: clear runs first, so
     * passing that same object would leave it empty.
     */
    public void setCityRanges(ArrayList<City> _citiesList, int _version) {
        version = _version;
        citiesList.clear();
        citiesList.addAll(_citiesList);
        save();
    }

    /**
     * Clearing first means a missing or unreadable file leaves an empty list instead of stale
     * cities; when the file is missing, the version keeps its previous value.
     */
    public void load() {
        if (citiesList != null) {
            citiesList.clear();
        } else {
            citiesList = new ArrayList<>();
        }

        InputStream cityStream = null;
        try {
            // A missing file is only logged; cityStream stays null and parsing is skipped.
            cityStream = TMDriverApplication.getInstance().openFileInput("cities.dat");
        } catch (FileNotFoundException e) {
            Logger.warning("Not found storage: cities.dat");
        }

        if (cityStream != null) {
            Document doc = null;
            try {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                String inStr = Utils.XorString(Utils.convertStreamToString(cityStream), "");

                InputStream stream = new ByteArrayInputStream(inStr.getBytes());
                doc = builder.parse(stream);

                stream.close();
                cityStream.close();
                if (doc != null) {
                    version = Utils.str2Int(doc.getDocumentElement().getAttribute("version"), -1);

                    NodeList citiesElements = doc.getElementsByTagName("city");

                    for (int i = 0; i < citiesElements.getLength(); i++) {
                        Element cityElement = (Element) citiesElements.item(i);
                        City city = new City();
                        city.id = Utils.str2Int(cityElement.getAttribute(""), -1);
                        city.name = cityElement.getAttribute("name");

                        NodeList pointsElements = cityElement.getElementsByTagName("");
                        for (int j = 0; j < pointsElements.getLength(); j++) {
                            Element pElement = (Element) pointsElements.item(j);
                            TMDriverClasses.MapPoint point = new TMDriverClasses.MapPoint();
                            // A missing or non-numeric lon or lat makes parseFloat throw. The
                            // error is logged and the point is still added, keeping lon if only
                            // lat failed and the MapPoint defaults otherwise.
                            try {
                                point.lon = Float.parseFloat(pElement.getAttribute("lon"));
                                point.lat = Float.parseFloat(pElement.getAttribute("lat"));
                            } catch (Exception e) {
                                Logger.error(e);
                            }
                            city.points.add(point);

                        }

                        citiesList.add(city);
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as a parse error, is logged and stops loading; cities
                // added before the failure stay in the list.
                Logger.error(e);
            }
        }
    }

    /**
     * Builds the XML by string concatenation: the root element first, then one city element per
     * city with its points. Exceptions are logged, not rethrown, so setCityRanges keeps the new
     * list in memory even if the write fails.
     */
    private void save() {
        try {
            if (citiesList == null)
                return;

            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            sb.append("<citiesList version=\"").append(version).append("\">");
            for (int i = 0; i < citiesList.size(); i++) {
                City city = citiesList.get(i);
                sb.append("<city id=\"").append(city.id).append("\" name=\"").append(city.name).append("\">");
                for (int j = 0; j < citiesList.get(i).points.size(); j++) {
                    sb.append("<p lon=\"").append(citiesList.get(i).points.get(j).lon);
                    sb.append("\" lat=\"").append(citiesList.get(i).points.get(j).lat).append("");
                }
                sb.append("</city>");
            }
            sb.append("</citiesList>");
            Utils.saveDatFile(TMDriverApplication.getInstance(), "cities.dat", sb);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public boolean hasCities() {
        return citiesList.size() > 0;
    }

    /**
     * Resets memory only and does not call save, so cities.dat keeps the old data and a later load
     * brings it back.
     */
    public void clearCityRanges() {
        citiesList.clear();
        version = 0;
    }
}
