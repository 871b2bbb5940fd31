/*
 * Holds a named region with a list of CityBean entries, each of which has its own list of area
 * names, giving a three-level tree. getPickerViewText returns the top-level name as the text a
 * picker shows for this entry.
 */
package com.valdemex.nursing.model.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class AddressJsonBean implements IPickerViewData {

    private String name;

    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    /**
     * The second level holds a name and the plain string names listed beneath it.
     */
    public static class CityBean {

        private String name;

        private List<String> area;

        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
