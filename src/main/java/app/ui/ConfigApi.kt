package app.ui

interface ConfigApi {
  @abM(ˊ = "app/config")
  fun fetchConfig(@abQ(ˏ = "X-Auth-Token") authToken: String, @abO headers: Map<String, String>): jY<abe<AppConfig>>
}
