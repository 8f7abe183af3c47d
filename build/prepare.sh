#!/usr/bin/env bash
# Run by Maven before compiling. Puts the unpacked AARs' classes where javac and surefire see them,
# links src/main/res with every AAR's res through aapt (R.java for the app and for each library),
# tells Robolectric where the linked resources are, and makes the stand-in servers' TLS key.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes/com/android/tools $t/generated-sources/r $t/standin
res=(-S src/main/res)
pkgs=()
for a in $t/aars/*.aar; do
    d=${a%.aar}/
    if [ ! -d "$d" ]; then
        unzip -qo "$a" -d "$d"
        # aapt 1 reads ids declared as <item type="id">, not as <id>.
        find "$d" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
cat > $t/classes/com/android/tools/test_config.properties <<CONF
android_resource_apk=$PWD/$t/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.xl.ShuiYuYuan
CONF
if [ ! -f $t/standin/truststore.jks ]; then
    k=(-storepass standin -keypass standin -storetype JKS)
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
        -ext SAN=dns:api.qj.com.cn,dns:uploads.qj.com.cn,dns:api.xchuxing.com,dns:m.xchuxing.com,dns:www.cnemc.cn \
        -keystore $t/standin/keystore.jks "${k[@]}" 2>/dev/null
    keytool -exportcert -alias standin -keystore $t/standin/keystore.jks -storepass standin -file $t/standin/standin.cer 2>/dev/null
    keytool -importcert -noprompt -alias standin -file $t/standin/standin.cer -keystore $t/standin/truststore.jks "${k[@]}" 2>/dev/null
fi
