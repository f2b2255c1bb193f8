/*
 * Plain data holder for an app-version response: a success value and error message as strings plus
 * a nested DataBean with version details. Every field has a getter and setter and no logic, so
 * whatever fills it must use the same field names as keys. Each version, flag and description is a
 * String, so callers compare text rather than numbers or booleans.
 */
package com.dordetra.newteacherproject.jsondata.responce;

import java.util.List;

    public class AppVersion {

        /**
         * Kept as a String, so a success check compares text rather than a boolean.
         */
        private String success;
        /**
         * Error text that accompanies the success value.
         */
        private String errormsg;
        /**
         * Nested details; stays null when the response has no data object.
         */
        private DataBean data;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getErrormsg() {
            return errormsg;
        }

        public void setErrormsg(String errormsg) {
            this.errormsg = errormsg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Groups the version details: shared fields (version, description, must_download,
         * pic_list) and per-platform variants named android or ios, each with a p and a t form,
         * plus download links.
         */
        public static class DataBean {
            private String ipv6;
            /**
             * Versions are Strings, so a lexical compareTo orders "1.10" before "1.9"; numeric
             * comparison needs the parts split and parsed.
             */
            private String version;
            private String description;
            /**
             * The four *_must_download fields come in android/ios by p/t pairs, while
             * must_download at the end is the single shared flag; all hold text values.
             */
            private String ios_p_must_download;
            private String ios_t_must_download;
            private String android_p_must_download;
            private String android_t_must_download;
            /**
             * Per-platform version strings follow the same android/ios by p/t pattern as the
             * download flags.
             */
            private String ios_p_version;
            private String ios_t_version;
            private String android_p_version;
            private String android_t_version;
            /**
             * Per-platform descriptions, parallel to the shared description field.
             */
            private String ios_p_description;
            private String ios_t_description;
            private String android_p_description;
            private String android_t_description;
            /**
             * Download links come as last_* and t_last_* for each of android and ios, so four URLs
             * in all.
             */
            private String last_android_download_url;
            private String t_last_android_download_url;
            private String last_ios_download_url;
            private String t_last_ios_download_url;
            private String must_download;
            /**
             * List of strings from the response; null when absent.
             */
            private List<String> pic_list;

            public String getIpv6() {
                return ipv6;
            }

            public void setIpv6(String ipv6) {
                this.ipv6 = ipv6;
            }

            /**
             * Accessors for ipv6 and must_download come first, ahead of the field order; order has
             * no effect.
             */
            public String getMust_download() {
                return must_download;
            }

            public void setMust_download(String must_download) {
                this.must_download = must_download;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getIos_p_must_download() {
                return ios_p_must_download;
            }

            public void setIos_p_must_download(String ios_p_must_download) {
                this.ios_p_must_download = ios_p_must_download;
            }

            public String getIos_t_must_download() {
                return ios_t_must_download;
            }

            public void setIos_t_must_download(String ios_t_must_download) {
                this.ios_t_must_download = ios_t_must_download;
            }

            public String getAndroid_p_must_download() {
                return android_p_must_download;
            }

            public void setAndroid_p_must_download(String android_p_must_download) {
                this.android_p_must_download = android_p_must_download;
            }

            public String getAndroid_t_must_download() {
                return android_t_must_download;
            }

            public void setAndroid_t_must_download(String android_t_must_download) {
                this.android_t_must_download = android_t_must_download;
            }

            public String getIos_p_version() {
                return ios_p_version;
            }

            public void setIos_p_version(String ios_p_version) {
                this.ios_p_version = ios_p_version;
            }

            public String getIos_t_version() {
                return ios_t_version;
            }

            public void setIos_t_version(String ios_t_version) {
                this.ios_t_version = ios_t_version;
            }

            public String getAndroid_p_version() {
                return android_p_version;
            }

            public void setAndroid_p_version(String android_p_version) {
                this.android_p_version = android_p_version;
            }

            public String getAndroid_t_version() {
                return android_t_version;
            }

            public void setAndroid_t_version(String android_t_version) {
                this.android_t_version = android_t_version;
            }

            public String getIos_p_description() {
                return ios_p_description;
            }

            public void setIos_p_description(String ios_p_description) {
                this.ios_p_description = ios_p_description;
            }

            public String getIos_t_description() {
                return ios_t_description;
            }

            public void setIos_t_description(String ios_t_description) {
                this.ios_t_description = ios_t_description;
            }

            public String getAndroid_p_description() {
                return android_p_description;
            }

            public void setAndroid_p_description(String android_p_description) {
                this.android_p_description = android_p_description;
            }

            public String getAndroid_t_description() {
                return android_t_description;
            }

            public void setAndroid_t_description(String android_t_description) {
                this.android_t_description = android_t_description;
            }

            public String getLast_android_download_url() {
                return last_android_download_url;
            }

            public void setLast_android_download_url(String last_android_download_url) {
                this.last_android_download_url = last_android_download_url;
            }

            public String getT_last_android_download_url() {
                return t_last_android_download_url;
            }

            public void setT_last_android_download_url(String t_last_android_download_url) {
                this.t_last_android_download_url = t_last_android_download_url;
            }

            public String getLast_ios_download_url() {
                return last_ios_download_url;
            }

            public void setLast_ios_download_url(String last_ios_download_url) {
                this.last_ios_download_url = last_ios_download_url;
            }

            public String getT_last_ios_download_url() {
                return t_last_ios_download_url;
            }

            public void setT_last_ios_download_url(String t_last_ios_download_url) {
                this.t_last_ios_download_url = t_last_ios_download_url;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made by the caller show up in
             * this bean.
             */
            public List<String> getPic_list() {
                return pic_list;
            }

            public void setPic_list(List<String> pic_list) {
                this.pic_list = pic_list;
            }
        }

    }
